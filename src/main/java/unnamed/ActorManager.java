/*
 * Loads a level's packed data and monster and actor definitions, keeps the shared pools of live
 * objects, and draws them each frame in depth order. All state is static except the tile map, the
 * monster records and sheets, and the record offsets, so every instance shares one set of pools
 * and resources. The usual order is loadFile, then loadRenderers, then loadActors and
 * loadMonsters, then paint once per frame. unload releases what these calls built. openResource
 * and resourceLength read a packed file that starts with an offset table; the read helpers below
 * decode big-endian values.
 */
package unnamed;

import game.logic.GameConfig;
import game.logic.Game;
import game.logic.SpriteLayer;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ActorManager {

   public static DataInputStream input;
   /**
    * Offset table from the most recent openResource: one 4-byte big-endian end offset per entry.
    * resourceLength reads this table, so it is only valid after openResource has run.
    */
   private static byte[] resourceBuffer;
   private static int resourceSize;
   public static byte[] sceneFlags;
   public static int stageId = -1;
   public static int stageSub = -1;
   public static int levelId = -1;
   public static int levelSub = -1;
   private static byte[] fileData;
   /**
    * Start offset of each actor record inside fileData, filled by the first pass of loadActors and
    * read by its second pass.
    */
   private int[] actorPos;
   public static FrameSet[] frameSets;
   private static Actor[] actors;
   private static int actorCount;
   /**
    * Four shorts per actor, so actor i owns slots i*4 to i*4+3.
    */
   private static short[] actorStats;
   private static int[] actorKind;
   public static Actor[] monsters;
   /**
    * Rebuilt on every paint call from all the pools, so it never holds objects across frames.
    */
   private static ObjectList drawQueue = new ObjectList();
   public static ObjectList effectPool = new ObjectList();
   public static ObjectList monsterPool = new ObjectList();
   public static ObjectList itemPool = new ObjectList();
   public static ObjectList actorPool = new ObjectList();
   private static SpriteSheet[] spriteSheets;
   static int sceneCount;
   public TileMap tileMap;
   /**
    * Summed by tableIndex to give the position of each group's first entry in the packed level
    * file.
    */
   private static int[] stepTable = {1, 14, 11, 7, 14};
   /**
    * Lists of small ids, nested first by the outer index and then by the inner index; the list at
    * outer index 8 is empty.
    */
   public static int[][][] spawnTable = {{{10, 3}, {10, 3, 14}, {10, 3, 14}, {10, 3, 14}, {10, 3, 14}, {10, 3, 14}, {10, 3, 14}}, {{14}, {14}, {14}, {14}, {14}, {14}, {14}, {14}, {14}, {14}}, {{10, 14}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {14, 7}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}, {10, 14, 1}}, {{1, 3}, {1, 3, 6}, {1, 3, 6}, {1, 3, 6, 8}, {1, 3, 6, 8}, {1, 6, 8}, {1, 6, 8}, {1, 3, 6}, {1, 3, 6, 8}, {1, 3, 6, 8}, {1, 3, 6, 8}, {1, 3, 6, 8}, {1, 6, 8}, {1, 6, 8}, {1, 3, 6, 8}, {1, 6, 8}, {1, 6, 8}}, {{1, 12}, {1, 10, 12}, {1, 10, 12, 13}, {1, 10, 12, 13}, {1, 10, 12, 13}, {10, 12, 13}, {1, 10, 12, 13}, {1, 10, 12, 13}, {1, 12, 13}, {10, 12, 13, 4}, {1, 10, 12, 13}, {1, 10, 12, 13}, {10, 12, 13}, {1, 10, 12, 13}, {1, 10, 12, 13}}, {{3, 5, 6, 12}, {5, 6, 12}, {3, 5, 6}, {3, 5, 6, 12}, {3, 5, 6}, {3, 5, 6, 12}, {3, 5, 6, 12}, {3, 5, 6, 12}, {3, 5, 6, 12}, {3, 5, 6, 12}, {5, 6, 12}, {3, 5, 6, 12}, {5, 6, 9}, {3, 5, 6, 12}, {3, 5, 6, 12}, {3, 5, 6, 12}, {3, 5, 6, 12}, {3, 5, 6, 12}}, {{4, 6, 8}, {4, 6, 8}, {4, 8, 11}, {3, 4, 6, 8, 11}, {4, 6, 8, 11}, {6, 8, 11}, {4, 6, 8, 11}, {4, 6, 11}, {4, 6, 8, 11}, {4, 6, 8, 11}, {4, 6}, {4, 6, 8, 11}, {4, 8, 11}, {4, 6, 11}, {4, 6, 8, 11}, {4, 6, 11}}, {{2, 4, 6}, {5, 6, 11}, {4, 5, 11}, {2, 4, 5, 11}, {2, 4, 5, 6, 11}, {2, 4, 5, 11}, {4, 5, 6}, {2, 4, 5, 6}, {4, 5, 6, 11}, {4, 5, 6}, {2, 5, 11}, {4, 6}, {2, 4, 6}, {2, 4, 5, 6}, {2, 4, 6, 11}, {2, 4, 5, 6, 11}, {2, 4, 5, 6, 11}, {2, 4, 5, 11}, {2, 4, 5, 6}, {4, 5, 6, 11}, {2, 5, 11}, {4, 6}, {2, 4, 5, 6}, {2, 4, 6, 11}}, new int[0][], {{10, 12, 13}, {10, 12, 13}}, {{2, 7, 9}, {2, 7, 9}, {2, 7, 9}, {2, 9}, {2, 7, 9}, {2, 7, 9}, {2, 9}, {2, 7, 9}, {2, 7, 9}, {2, 9}}};
   private short[][] monRecords;
   private SpriteSheet[] monsterSheets;
   private Game stage;

   /**
    * tileMap is always null at this point, so a new map is always built and loaded from the static
    * stageId and levelId as they stand now.
    */
   public ActorManager(Game stage) {
      this.stage = stage;
      if (this.tileMap == null) {
         System.out.println("加载地图资源");
         this.tileMap = new TileMap(GameConfig.screenWidth, GameConfig.screenHeight);
         this.tileMap.init();
         this.tileMap.loadLevel(stageId, levelId);
      }

   }

   /**
    * Reloads the map for the current static stageId and levelId. Any exception is printed and
    * swallowed, so a failed load leaves the map in whatever state load left it.
    */
   public final void reload() {
      try {
         this.tileMap.load(stageId, levelId);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Empties every pool that paint draws from, including the shared SpriteLayer list.
    */
   public static void clearPools() {
      actorPool.clear();
      monsterPool.clear();
      itemPool.clear();
      SpriteLayer.sprites.clear();
      effectPool.clear();
   }

   /**
    * Drops the map's sprite and tile arrays, releases every shared sprite sheet and monster sheet,
    * and clears the actor arrays and fileData. The tile map reference is cleared at the end, so
    * paint draws no map after this and reload would fail until a new ActorManager is built.
    */
   public final void unload(TileMap map) {
      int index;
      for(index = 0; index < map.sprites.length; ++index) {
         map.sprites[index] = null;
      }

      map.sprites = null;
      if(spriteSheets != null) {
         for(index = 0; index < spriteSheets.length; ++index) {
            spriteSheets[index].release();
            spriteSheets[index] = null;
         }
      }

      spriteSheets = null;
      map.tileData = null;
      map.tileRows = null;
      map.tileMeta = null;
      map.palette = null;
      map.cache = null;
      fileData = null;
      if(monsters != null) {
         for(index = 0; index < monsters.length; ++index) {
            monsters[index].model.renderer.release();
            monsters[index].model = null;
         }
      }

      monsters = null;
      if(actors != null) {
         for(index = 0; index < actors.length; ++index) {
            actors[index].model = null;
         }
      }

      actors = null;
      if(this.monsterSheets != null) {
         for(index = 0; index < this.monsterSheets.length; ++index) {
            this.monsterSheets[index].release();
            this.monsterSheets[index] = null;
         }
      }

      actorStats = null;
      this.tileMap = null;
      System.out.println("释放资源");
   }

   private static boolean isActor(Object object) {
      return object instanceof Actor;
   }

   private static boolean isSprite(Object object) {
      return object instanceof Sprite;
   }

   /**
    * Draws the map, then the ground, then every pooled object sorted by depth. Actors use worldY
    * minus the map's vertical scroll as their depth, and sprites use their y.
    */
   public final void paint(Graphics graphics) {
      if(this.tileMap != null) {
         this.tileMap.draw(graphics, TileMap.offsetX, TileMap.offsetY);
      }

      Game.drawGround(graphics);
      drawQueue.clear();

      int i;
      for(i = 0; i < itemPool.count(); ++i) {
         drawQueue.add(itemPool.get(i));
      }

      for(i = 0; i < monsterPool.count(); ++i) {
         drawQueue.add(monsterPool.get(i));
      }

      for(i = 0; i < effectPool.count(); ++i) {
         drawQueue.add(effectPool.get(i));
      }

      for(i = 0; i < SpriteLayer.sprites.count(); ++i) {
         drawQueue.add(SpriteLayer.sprites.get(i));
      }

      for(i = 0; i < actorPool.count(); ++i) {
         drawQueue.add(actorPool.get(i));
      }

      // Null entries are skipped, so only the first visible slots of order and depths are used.
      int[] order = new int[drawQueue.count()];
      int[] depths = new int[drawQueue.count()];
      int visible = 0;

      for(int k = 0; k < depths.length; ++k) {
         if(drawQueue.get(k) != null) {
            if(isActor(drawQueue.get(k)) && drawQueue.get(k) != null) {
               depths[visible] = ((Actor)drawQueue.get(k)).worldY - TileMap.offsetY;
            } else if(drawQueue.get(k) != null) {
               depths[visible] = ((Sprite)drawQueue.get(k)).y;
            }

            order[visible] = k;
            ++visible;
         }
      }

      // sort by depth so that lower objects are drawn last
      for(int a = 0; a < visible; ++a) {
         // Selection sort into ascending depth. Equal depths are swapped too, so ties do not keep
         // pool order. Example: depths 30, 10, 20 become 10, 20, 30, so the object with the
         // largest y is drawn last and ends up on top.
         for(int b = a + 1; b < visible; ++b) {
            if(depths[a] >= depths[b]) {
               int swap = depths[a];
               depths[a] = depths[b];
               depths[b] = swap;
               swap = order[a];
               order[a] = order[b];
               order[b] = swap;
            }
         }
      }

      // Actors in view get update(). Sprites that are on screen advance a frame and are then
      // drawn.
      for(int k = 0; k < visible; ++k) {
         if(drawQueue.get(order[k]) != null && isActor(drawQueue.get(order[k]))) {
            if(Game.isInView(((Actor)drawQueue.get(order[k])).worldX, ((Actor)drawQueue.get(order[k])).worldY)) {
               ((Actor)drawQueue.get(order[k])).update();
            }
         } else if(drawQueue.get(order[k]) != null && isSprite(drawQueue.get(order[k])) && Game.isOnScreen(((Sprite)drawQueue.get(order[k])).x, ((Sprite)drawQueue.get(order[k])).y)) {
            // When gameState is 10 the sprite is still drawn, but its animation does not advance.
            if(Game.gameState != 10) {
               ((Sprite)drawQueue.get(order[k])).nextFrame();
            }

            ((Sprite)drawQueue.get(order[k])).draw(graphics);
         }
      }

   }

   /**
    * Returns the sum of stepTable[0] through stepTable[group-1], which is 0 for group 0. Example:
    * group 3 gives 11 + 14 + 1 = 26.
    */
   private static int tableIndex(int group) {
      int total = 0;

      while(true) {
         --group;
         if(group < 0) {
            return total;
         }

         total += stepTable[group];
         if(group <= 0) {
            return total;
         }
      }
   }

   /**
    * The file entry index is the group's base from tableIndex plus the in-group number, both taken
    * from TileMap.levelFiles.
    */
   public static void loadFile(int chapter, int level) throws IOException {
      DataInputStream stream = openResource("/gamesource/c", tableIndex(TileMap.levelFiles[chapter][level][0]) + TileMap.levelFiles[chapter][level][1]);
      try {
         // resourceLength depends on the offset table that openResource just read, so this line
         // must run after openResource.
         fileData = new byte[resourceLength(tableIndex(TileMap.levelFiles[chapter][level][0]) + TileMap.levelFiles[chapter][level][1])];
         stream.readFully(fileData, 0, fileData.length);
      } finally {
         stream.close();
      }
      System.gc();
   }

   /**
    * Each call returns a new array of five values per kind, indexed as hp, level, exp, state and
    * timer factors by loadMonsters. Kinds other than 0 to 3 give null.
    */
   public static int[] kindStats(int kind) {
      switch(kind) {
      case 0:
         return new int[]{90, 5, 5, 0, 2};
      case 1:
         return new int[]{60, 6, 3, 0, 3};
      case 2:
         return new int[]{45, 0, 2, 10, 5};
      case 3:
         return new int[]{60, 6, 3, 0, 3};
      default:
         return null;
      }
   }

   /**
    * Reads the monster table for this group and level, loads one sprite sheet per listed id, and
    * builds one Actor per record.
    */
   public final void loadMonsters(int group, int level, String path, int[][][] sheetIds) {
      monsterPool.clear();
      // Group 1 without altMonsters uses the group 10 file and sheet list instead.
      if(group == 1 && !Game.altMonsters) {
         this.monRecords = UiUtil.loadShortTable(path + "/mon" + (group + 9) + "_" + level + ".txt");
      } else {
         this.monRecords = UiUtil.loadShortTable(path + "/mon" + group + "_" + level + ".txt");
      }

      monsters = new Actor[this.monRecords.length];
      if(group == 1 && !Game.altMonsters) {
         this.monsterSheets = new SpriteSheet[sheetIds[group + 9][level].length];
      } else {
         this.monsterSheets = new SpriteSheet[sheetIds[group][level].length];
      }

      int i;
      for(i = 0; i < this.monsterSheets.length; ++i) {
         if(group == 1 && !Game.altMonsters) {
            this.monsterSheets[i] = Game.loadSpriteSheet(this.monsterSheets[i], Game.frameSetIndex[sheetIds[group + 9][level][i]]);
         } else {
            this.monsterSheets[i] = Game.loadSpriteSheet(this.monsterSheets[i], Game.frameSetIndex[sheetIds[group][level][i]]);
         }
      }

      // Record columns: 0 type, 1 kind, 2 scale, 4 and 5 world position, 6 alive flag, 7 index
      // into monsterSheets.
      for(i = 0; i < this.monRecords.length; ++i) {
         monsters[i] = new Actor();
         monsters[i].model = frameSets[Game.frameSetIndex[this.monRecords[i][0]]];
         monsters[i].model.renderer = this.monsterSheets[this.monRecords[i][7]];
         monsters[i].setWorldPos(this.monRecords[i][4], this.monRecords[i][5]);
         monsters[i].typeId = this.monRecords[i][0];
         // A 0 in column 6 marks the monster as dead when it is loaded.
         monsters[i].dead = this.monRecords[i][6] == 0;
         monsters[i].kind = this.monRecords[i][1];
         monsters[i].atk = this.monRecords[i][2];
         // Multiplication binds before the shift, so this works out to scale*factor*3/2+20.
         // Example: scale 2 and kind 1 (factor 6) give 36<<10 = 36864, then /2/1024 = 18, and +20
         // = 38. The same record also gets hp 120, exp 12, moveStep 14 and timer 6.
         monsters[i].level = (this.monRecords[i][2] * kindStats(this.monRecords[i][1])[1] * 3 << 10) / 2 / 1024 + 20;
         monsters[i].hp = this.monRecords[i][2] * kindStats(this.monRecords[i][1])[0];
         monsters[i].moveStep = this.monRecords[i][2] * 7;
         monsters[i].maxHp = monsters[i].hp;
         monsters[i].exp = this.monRecords[i][2] * kindStats(this.monRecords[i][1])[2] << 1;
         monsters[i].state = this.monRecords[i][2] * kindStats(this.monRecords[i][1])[3];
         monsters[i].timer = this.monRecords[i][2] * kindStats(this.monRecords[i][1])[4];
         monsters[i].updateBoxes();
         // Dead monsters start on animation 0. Live ones start on 5 for kind 0, and on 7 for kind
         // 3 with type 9 or 6 for other kind 3 types. Other kinds keep their default animation.
         if(monsters[i].kind == 0) {
            monsters[i].changeAnim(monsters[i].dead?0:5);
         } else if(monsters[i].kind == 3) {
            if(monsters[i].typeId == 9) {
               monsters[i].changeAnim(monsters[i].dead?0:7);
            } else {
               monsters[i].changeAnim(monsters[i].dead?0:6);
            }
         }

         monsterPool.add(monsters[i]);
      }

   }

   /**
    * fileData starts with a 2-byte actor count, followed by the records. The first pass records
    * offsets and stats; the second builds the Actors.
    */
   public final void loadActors() {
      actorCount = readIntAt(fileData, 0, 2);
      System.out.println("s_nActorsCount==" + actorCount);
      this.actorPos = new int[actorCount];
      int offset = 2;
      actorStats = new short[actorCount << 2];
      actorKind = new int[actorCount];

      int i;
      for(i = 0; i < actorCount; ++i) {
         this.actorPos[i] = offset;
         // Reads 4 bytes, but the short cast keeps only the low 16 bits.
         actorKind[i] = (short)readIntAt(fileData, offset + 4, 4);
         // The four stats are 2-byte values at record offsets 14, 16, 18 and 20.
         actorStats[i << 2] = (short)readIntAt(fileData, offset + 10 + 3 + 1, 2);
         actorStats[(i << 2) + 1] = (short)readIntAt(fileData, offset + 12 + 3 + 1, 2);
         actorStats[(i << 2) + 2] = (short)readIntAt(fileData, offset + 14 + 3 + 1, 2);
         actorStats[(i << 2) + 3] = (short)readIntAt(fileData, offset + 16 + 3 + 1, 2);
         // Each record begins with a 2-byte length that does not count a 6-byte header. Example: a
         // first record with length 30 at offset 2 puts the next record at 2 + 6 + 30 = 38.
         offset += 6 + readIntAt(fileData, offset, 2);
      }

      actors = new Actor[actorCount];

      for(i = 0; i < actorCount; ++i) {
         actors[i] = new Actor();
         actors[i].readFrom(fileData, this.actorPos[i]);
         // The actor's sheet is found by the position of its spriteId in the stage's sheet name
         // list, so loadRenderers must already have filled spriteSheets in that same order.
         actors[i].model.renderer = spriteSheets[UiUtil.indexInList(this.stage.sheetNames, actors[i].spriteId)];
         actors[i].updateBoxes();
         actorPool.add(actors[i]);
      }

   }

   /**
    * For each id, loads a sheet from its folder, builds its images, and then discards the raw
    * data.
    */
   public static void loadRenderers(int[] sheetIds) {
      spriteSheets = new SpriteSheet[sheetIds.length];

      for(int i = 0; i < spriteSheets.length; ++i) {
         spriteSheets[i] = new SpriteSheet();
         spriteSheets[i].load("/gamesource" + Game.folderNames[sheetIds[i]]);
         spriteSheets[i].createImages(0, 0);
         spriteSheets[i].discardData();
      }

   }

   /**
    * Copies target.length bytes starting at offset in source, and returns target.
    */
   static byte[] copyBytes(byte[] source, int offset, byte[] target) {
      System.arraycopy(source, offset, target, 0, target.length);
      return target;
   }

   /**
    * Big-endian; the high byte stays signed, so the result can be negative.
    */
   static short readShortAt(byte[] bytes, int offset) {
      return (short)((bytes[offset] << 8) + (bytes[offset + 1] & 255));
   }

   /**
    * Big-endian, with length up to 4 bytes. Example: bytes 1 and 2 give 258.
    */
   static int readIntAt(byte[] bytes, int offset, int length) {
      int value = 0;

      for(int i = 0; i < length; ++i) {
         value = value << 8 | bytes[offset + i] & 255;
      }

      return value;
   }

   /**
    * Entry length is this entry's end offset minus the previous one's, and entry 0 starts at 0.
    */
   public static int resourceLength(int index) {
      int start = 0;
      if(index > 0) {
         start = readIntAt(resourceBuffer, index - 1 << 2, 4);
      }

      return readIntAt(resourceBuffer, index << 2, 4) - start;
   }

   /**
    * Reads a 2-byte entry count and that many 4-byte end offsets, then skips to the start of the
    * chosen entry. The returned stream is positioned at that entry's data, and the caller must
    * close it.
    */
   public static DataInputStream openResource(String path, int index) throws IOException {
      DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));
      resourceSize = stream.readUnsignedShort();
      resourceBuffer = new byte[resourceSize << 2];
      stream.readFully(resourceBuffer, 0, resourceSize << 2);
      int start = 0;
      if(index > 0) {
         start = readIntAt(resourceBuffer, index - 1 << 2, 4);
      }

      stream.skip((long)start);
      return stream;
   }

   static byte readSignedByte(DataInputStream stream) throws IOException {
      return stream.readByte();
   }

   static int readUnsignedByte(DataInputStream stream) throws IOException {
      return stream.readByte() & 255;
   }

   /**
    * The two bytes are read separately and combined as an unsigned value from 0 to 65535.
    */
   static int readUnsignedShort(DataInputStream stream) throws IOException {
      return (stream.readByte() & 255) << 8 | stream.readByte() & 255;
   }

   /**
    * Uses the same byte order as readUnsignedShort, but the cast sign-extends, so values of 32768
    * and up come out negative.
    */
   static short readShort(DataInputStream stream) throws IOException {
      return (short)(stream.readByte() << 8 | stream.readByte() & 255);
   }

   /**
    * Each byte is masked before it is shifted, so only the top byte sets the sign.
    */
   static int readInt(DataInputStream stream) throws IOException {
      return (stream.readByte() & 255) << 24 | (stream.readByte() & 255) << 16 | (stream.readByte() & 255) << 8 | stream.readByte() & 255;
   }

   /**
    * Returns -1 for a null buffer, for a length larger than the buffer, or for any read failure.
    * Bytes read before a failure stay in the buffer.
    */
   static int readBytes(DataInputStream stream, byte[] buffer, int offset, int length) {
      if(buffer == null) {
         return -1;
      } else if(length > buffer.length) {
         return -1;
      } else {
         for(int i = 0; i < length; ++i) {
            try {
               buffer[i] = stream.readByte();
            } catch (Exception e) {
               return -1;
            }
         }

         return length;
      }
   }
}
