/*
 * Parses frame animation data from a stream and draws a frame as a series of clipped pieces
 * through the attached SpriteSheet. load must run before draw, and renderer must be set before
 * draw, or draw stops at the first visible piece. Each frame is a run of 4-byte records in one
 * shared array, located by a start index and a count; each record gives a piece index, flip bits
 * and an x and y offset.
 */
package unnamed;

import game.logic.GameConfig;
import game.logic.Game;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameSet {

   public short[] extents;
   public byte[] ids;
   public byte[][] blocks;
   private byte[] counts;
   private short[] offsets;
   private byte[] records;
   private short[] shortTable;
   private boolean compact;
   public int version;
   private byte[] flags;
   private short[] params;
   public SpriteSheet renderer;
   public static int[] lookup;
   public static long[] keys;


   /**
    * Reads, in order: a version int, a short that is skipped, a size table, frames with their
    * optional extents, byte blocks, and parameter rows.
    */
   public final void load(DataInputStream dataInputStream) throws IOException {
      this.version = ActorManager.readInt(dataInputStream);
      ActorManager.readUnsignedShort(dataInputStream);
      int tableCount = ActorManager.readUnsignedShort(dataInputStream);
      this.shortTable = new short[tableCount << 1];
      this.compact = true;
      // compact is always true here, so each size table entry is two shorts: a width and a height.
      int stride = this.compact?2:4;

      for(int i = 0; i < tableCount; ++i) {
         for(int j = 0; j < stride; ++j) {
            this.shortTable[i * stride + j] = ActorManager.readShort(dataInputStream);
         }
      }

      int frameCount = ActorManager.readUnsignedShort(dataInputStream);
      this.extents = new short[frameCount << 3];
      this.counts = new byte[frameCount];
      this.offsets = new short[frameCount];
      short total = 0;
      this.records = new byte[ActorManager.readUnsignedShort(dataInputStream) << 2];

      for(int i = 0; i < frameCount; ++i) {
         int frameFlags = ActorManager.readUnsignedByte(dataInputStream);
         int count = ActorManager.readUnsignedByte(dataInputStream);
         this.counts[i] = (byte)count;
         // offsets holds the running record count. Example: frames with counts 3 and 2 get offsets
         // 0 and 3, so the second frame uses record bytes 12 to 19.
         this.offsets[i] = total;
         int pos = total << 2;
         total += count;
         // each record takes four bytes
         int remaining = count << 2;
         while(--remaining >= 0) {
            this.records[pos++] = ActorManager.readSignedByte(dataInputStream);
         }

         // Bit 128 adds four signed bytes into slots 0 to 3 of the frame's eight extents, and bit
         // 64 fills slots 4 to 7. A slot with no data stays 0.
         if((frameFlags & 128) != 0) {
            this.extents[i << 3] = ActorManager.readSignedByte(dataInputStream);
            this.extents[(i << 3) + 1] = ActorManager.readSignedByte(dataInputStream);
            this.extents[(i << 3) + 2] = ActorManager.readSignedByte(dataInputStream);
            this.extents[(i << 3) + 3] = ActorManager.readSignedByte(dataInputStream);
         }

         if((frameFlags & 64) != 0) {
            this.extents[(i << 3) + 4] = ActorManager.readSignedByte(dataInputStream);
            this.extents[(i << 3) + 5] = ActorManager.readSignedByte(dataInputStream);
            this.extents[(i << 3) + 6] = ActorManager.readSignedByte(dataInputStream);
            this.extents[(i << 3) + 7] = ActorManager.readSignedByte(dataInputStream);
         }
      }

      int blockCount = ActorManager.readUnsignedShort(dataInputStream);
      this.ids = new byte[blockCount];
      this.blocks = new byte[blockCount][];
      this.flags = new byte[blockCount];

      // Each block holds a count byte, then twice that many bytes, then a flag byte.
      for(int i = 0; i < blockCount; ++i) {
         int size = ActorManager.readUnsignedByte(dataInputStream);
         this.ids[i] = (byte)size;
         this.blocks[i] = new byte[size << 1];
         ActorManager.readBytes(dataInputStream, this.blocks[i], 0, size << 1);
         this.flags[i] = (byte)ActorManager.readUnsignedByte(dataInputStream);
      }

      // The stored count is one less than the number of rows, and each row is four shorts.
      int paramCount = ActorManager.readUnsignedByte(dataInputStream);
      ++paramCount;
      this.params = new short[paramCount << 2];

      for(int i = 0; i < paramCount; ++i) {
         this.params[i << 2] = ActorManager.readShort(dataInputStream);
         this.params[(i << 2) + 1] = ActorManager.readShort(dataInputStream);
         this.params[(i << 2) + 2] = ActorManager.readShort(dataInputStream);
         this.params[(i << 2) + 3] = ActorManager.readShort(dataInputStream);
      }

   }

   public final void draw(int palette, int frame, int x, int y, boolean flipX, boolean flipY) {
      byte[] records = this.records;
      int start = this.offsets[frame] << 2;
      int end = start + (this.counts[frame] << 2);

      for(int pos = start; pos < end; pos += 4) {
         // the top two bits of the second byte hold the flip flags
         int flip = (records[pos + 1] & 255) >> 6;
         int module;
         short width;
         short height;
         if(this.compact) {
            // The first byte plus the low 6 bits of the second form the piece index, which is
            // doubled to find its size entry. Example: bytes 5 and 65 give flip 1, index 5+256 =
            // 261, and size entries 522 and 523.
            module = (records[pos] & 255) + ((records[pos + 1] & 63) << 8) << 1;
            width = this.shortTable[module];
            height = this.shortTable[module + 1];
         } else {
            module = (records[pos] & 255) << 2;
            width = this.shortTable[module + 2];
            height = this.shortTable[module + 3];
         }

         int drawX;
         // Mirroring negates the offset and toggles that axis's flip bit, so the piece image is
         // drawn flipped as well.
         if(flipX) {
            drawX = x - records[pos + 2];
            flip ^= 2;
         } else {
            drawX = x + records[pos + 2];
         }

         int drawY;
         if(flipY) {
            drawY = y - records[pos + 3];
            flip ^= 1;
         } else {
            drawY = y + records[pos + 3];
         }

         // A flipped piece is moved back by its own size, so it covers the span that mirrors its
         // unflipped place.
         if((flip & 2) != 0) {
            drawX -= width;
         }

         if((flip & 1) != 0) {
            drawY -= height;
         }

         int left = drawX;
         int top = drawY;
         int right = drawX + width;
         int bottom = drawY + height;
         // Only the right and bottom edges are clamped to the screen. Pieces that lie fully off
         // the right or bottom edge, or have no area, are skipped.
         if(right > GameConfig.screenWidth) {
            right = GameConfig.screenWidth;
         }

         if(bottom > GameConfig.screenHeight) {
            bottom = GameConfig.screenHeight;
         }

         if(right > 0 && bottom > 0 && right - left > 0 && bottom - top > 0) {
            Game.graphics.setClip(left, top, right - left, bottom - top);
            if(this.renderer == null) {
               return;
            }

            this.renderer.setPalette(palette);
            if(this.compact) {
               // In compact mode, module >> 1 turns the size-table slot back into the piece index.
               this.renderer.draw(Game.graphics, module >> 1, drawX, drawY, flip);
            } else {
               this.renderer.draw(Game.graphics, module >> 2, drawX, drawY, flip);
            }
         }
      }

   }
}
