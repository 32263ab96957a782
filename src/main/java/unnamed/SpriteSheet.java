/*
 * Loads indexed-colour sprite frames from a resource and turns them into ARGB Images that are
 * drawn with a drawRegion transform. load reads flags, 4-bit-per-channel palettes, the packed
 * pixel bytes and per-frame offsets. Frames are either fixed cells of raw palette indices or
 * run-length bytes that hold a repeat count and a colour index. createImages must run before draw:
 * it builds every frame under palette 0 and sets up the eviction ring that draw indexes without a
 * check. The decode buffer and the current frame size are static, so all sheets share them.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.logic.GameConfig;

/**
 * 帧动画类
 * load(String);
 * setPalette(int);
 * draw(Graphics,int,int,int,int);
 * release();
 */

public final class SpriteSheet {

    private int cellWidth;

    private int cellHeight;

    private int frameCount;

    /**
     * Shared scratch buffer that decodeFrame reuses for frames of up to 2048 pixels.
     */
    private static int[] decodingBuffer = new int[2048];

    /**
     * Points at the pixels from the latest decodeFrame call; Image.createRGBImage reads it
     * straight after.
     */
    private static int[] argbCache;

    private byte[] compressedData;

    /**
     * Byte offset in compressedData where each frame's data begins.
     */
    private int[] frameStartIndices;

    /**
     * One ARGB colour table per palette, each with the same number of entries.
     */
    private int[][] paletteBanks;

    /**
     * Stays -1 until data loads; draw paints nothing while it is negative.
     */
    private int currentPaletteIndex = -1;

    /**
     * Indexed by frame + frameCount * palette, so each palette owns one block of frameCount slots.
     */
    private Image[] indexedImageCache;

    /**
     * Ring of cache slots for images built by draw, each stored as slot << 16 plus 256; -1 marks
     * an empty position.
     */
    private int[] lruCache;

    private int lruHead;

    private int lruCapacity;

    /**
     * Bit 1024 selects fixed cells of raw indices, bit 524288 adds a width/height table, and bit
     * 2097152 widens per-frame lengths from a byte to a short.
     */
    private int formatFlags;

    /**
     * Number of low bits in a run-length byte that hold the colour index; the bits above it hold
     * the run length minus one.
     */
    private int indexShift;

    private int indexMask;

    private byte[] dimensionTable;

    /**
     * Size of the frame last passed to readFrameSize; it is static, so every sheet shares it.
     */
    private static int activeWidth;

    private static int activeHeight;

    /**
     * 从资源文件加载帧数据
     *
     * @param path
     */
    public final void load(String path) {
        try {
            // Errors while opening or reading are printed and swallowed, leaving any fields
            // already set.
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(path));
            readData(dis);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    private void readData(DataInputStream is) {
        try {
            this.formatFlags = ActorManager.readInt(is);
            // 头部、调色板与像素数据：出错时继续读取帧尺寸
            try {
                int dataLength;
                // With bit 1024 one header gives the cell size and frame count for every frame;
                // otherwise a byte gives indexShift and the sizes come later from the dimension
                // table.
                if ((this.formatFlags & 1024) != 0) {
                    cellWidth = ActorManager.readSignedByte(is) & 0xFF;
                    cellHeight = ActorManager.readSignedByte(is) & 0xFF;
                    frameCount = ActorManager.readUnsignedShort(is);
                } else {
                    indexShift = ActorManager.readSignedByte(is) & 0xFF;
                    // Minus binds tighter than shift, so this is 255 >> (8 - indexShift);
                    // indexShift 5 gives 31.
                    indexMask = 255 >> 8 - indexShift;
                }
                dataLength = ActorManager.readInt(is);
                paletteBanks = new int[ActorManager.readSignedByte(is) & 0xFF][];
                int colors = ActorManager.readSignedByte(is) & 0xFF;

                for (int i = 0; i < paletteBanks.length; i++) {
                    paletteBanks[i] = new int[colors];
                    for (int colorIndex = 0; colorIndex < colors; colorIndex++) {
                        int packed = ActorManager.readUnsignedShort(is);
                        // Each 16-bit entry packs A, R, G and B nibbles; times 17 widens a nibble
                        // to 8 bits, and 285212672 is 17 << 24 for alpha. Example: 0xF80F gives
                        // 0xFF8800FF.
                        paletteBanks[i][colorIndex] =
                                ((packed & 0xF000) >>> 12) * 285212672 & ~0xFFFFFF
                                        | ((packed & 0xF00) >>> 8) * 17 << 16 & 0xFF0000
                                        | ((packed & 0xF0) >>> 4) * 17 << 8 & 0xFF00 | (packed & 0xF) * 17;
                    }
                }
                compressedData = new byte[dataLength];
                ActorManager.readBytes(is, compressedData, 0, dataLength);
            } catch (Exception exception) {
            }
            System.gc();

            // Bit 524288: a frame count and a width/height pair per frame follow, replacing any
            // count read above.
            if ((formatFlags & 524288) != 0) {
                frameCount = ActorManager.readUnsignedShort(is);
                dimensionTable = new byte[frameCount << 1];
                ActorManager.readBytes(is, dimensionTable, 0, dimensionTable.length);
            }
            frameStartIndices = new int[frameCount];
            int offset = 0;
            // Offsets are running sums of frame byte lengths: fixed cells add width*height, others
            // read each length. Example: lengths 10, 4, 7 give offsets 0, 10, 14.
            for (int i = 0; i < frameCount; i++) {
                frameStartIndices[i] = offset;
                if ((formatFlags & 1024) != 0) {
                    offset += cellWidth * cellHeight;
                } else if ((formatFlags & 2097152) == 0) {
                    offset += ActorManager.readSignedByte(is) & 0xFF;
                } else {
                    offset += ActorManager.readShort(is);
                }
            }
            // A failure before this point leaves the previous index, -1 on a fresh sheet, so draw
            // stays blank.
            currentPaletteIndex = 0;
        } catch (Exception exception) {
        }
        System.gc();
    }

    /**
     * Results land in the static activeWidth/activeHeight, which callers read right after; without
     * bit 1024 this needs dimensionTable.
     */
    private void readFrameSize(int frame) {
        if ((formatFlags & 1024) != 0) {
            activeWidth = cellWidth;
            activeHeight = cellHeight;
        } else {
            int idx = frame << 1;
            activeWidth = dimensionTable[idx] & 0xFF;
            activeHeight = dimensionTable[idx + 1] & 0xFF;
        }
    }

    /**
     * After this draw does nothing, because the palette index is -1; a new load and createImages
     * rebuild everything.
     */
    public final void release() {
        compressedData = null;
        frameStartIndices = null;
        paletteBanks = null;
        this.currentPaletteIndex = -1;
        if (indexedImageCache != null) {
            for (int i = 0; i < indexedImageCache.length; i++) {
                indexedImageCache[i] = null;
            }
            indexedImageCache = null;
        }
        lruCache = null;
        dimensionTable = null;
    }

    /**
     * Keeps the images, palette index and ring, so until data is loaded again draw can paint only
     * images already cached.
     */
    public final void discardData() {
        compressedData = null;
        frameStartIndices = null;
        paletteBanks = null;
    }

    /**
     * 根据参数帧，将对应帧的数据解码到 argbCache 中
     *
     * @param frameIndex
     * @param pixelCount
     */
    private void decodeFrame(int frameIndex, int pixelCount) {
        // Larger frames get their own array, so the shared buffer never grows past 2048 entries.
        if (pixelCount > 2048) {
            argbCache = new int[pixelCount];
        } else {
            argbCache = decodingBuffer;
        }
        int[] colorTable = paletteBanks[this.currentPaletteIndex];

        int textureIndex = 0;
        int sourcePointer = frameStartIndices[frameIndex];
            try {
                // Fixed cells: every byte is a direct palette index; both pointers start one back
                // so the pre-increments reach index 0 first.
                if ((formatFlags & 1024) != 0) {
                    textureIndex--;
                    sourcePointer--;
                    while (++textureIndex < pixelCount) {
                        //直接读取原始像素数据
                        argbCache[textureIndex] = colorTable[compressedData[++sourcePointer] & 0xFF];
                    }
                    return;
                }
                //按照帧数据头定义进行游程解码，数据位宽拓展到32位，以使用ARGB格式图片
                while (textureIndex < pixelCount) {
                    // Example with indexShift 5: byte 0x65 gives a run of (0x65 >> 5) + 1 = 4
                    // pixels of colour 0x65 & 31 = 5.
                    int runLength = ((compressedData[sourcePointer] & 0xFF) >> indexShift) + 1;
                    int pixelColor = colorTable[compressedData[sourcePointer++] & indexMask];
                    while (--runLength >= 0)
                        argbCache[textureIndex++] = pixelColor;
                }
            } catch (Exception exception) {
            }
    }

    /**
     * 设置当前调色板
     *
     * @param idx
     * @return 始终返回true
     */
    public final boolean setPalette(int idx) {
        // idx must be a valid bank: decodeFrame picks its colour table with it and draw its cache
        // block.
        this.currentPaletteIndex = idx;
        return true;
    }

    public final void createImages(int reserved1, int reserved2) {
        try {
            if (indexedImageCache == null) {
                // Slots exist for every frame under every palette, but only palette 0's block is
                // filled here; other palettes are decoded on demand by draw.
                indexedImageCache = new Image[paletteBanks.length * frameCount];
                lruCapacity = frameCount;
                lruCache = new int[lruCapacity];
                for (int i = 0; i < lruCapacity; i++) {
                    lruCache[i] = -1;
                }
                currentPaletteIndex = -1;
                setPalette(0);
                for (int frame = 0; frame < frameCount; frame++) {
                    readFrameSize(frame);
                    // Zero-size frames get no image, and draw skips them too.
                    if (activeWidth > 0 && activeHeight > 0) {
                        decodeFrame(frame, activeWidth * activeHeight);
                        indexedImageCache[frame] = Image.createRGBImage(argbCache, activeWidth, activeHeight, true);
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 绘制帧动画
     *
     * @param gg         PaintGraphics
     * @param frameIndex 帧动画相对于第0帧的帧偏移
     * @param anchorX    锚点坐标
     * @param anchorY
     * @param flags      drawRegion 的变换参数
     */
    public final void draw(Graphics gg, int frameIndex, int anchorX, int anchorY, int flags) {
        // Skips frames past the end and sheets with no active palette.
        if (frameIndex >= frameCount || currentPaletteIndex < 0) {
            return;
        }
        readFrameSize(frameIndex);
        if (activeWidth <= 0 || activeHeight <= 0) {
            return;
        }
        // Example: frameCount 8, palette 2, frame 3 gives slot 19.
        int cacheSlot = frameIndex + frameCount * currentPaletteIndex;
        if (indexedImageCache[cacheSlot] == null) {
            // On a miss, the image whose slot sits at lruHead is dropped (>> 16 recovers the
            // slot); images from createImages never enter the ring, so they are never dropped.
            if (lruCache[lruHead] >= 0) {
                indexedImageCache[lruCache[lruHead] >> 16] = null;
            }
            lruCache[lruHead] = cacheSlot << 16;
            lruCache[lruHead] += 256;
            lruHead = (lruHead + 1) % lruCapacity;
            int pixelCount = activeWidth * activeHeight;
            // cacheSlot % frameCount gives back frameIndex, and the active palette supplies the
            // colours.
            decodeFrame(cacheSlot % frameCount, pixelCount);
            indexedImageCache[cacheSlot] = Image.createRGBImage(argbCache, activeWidth, activeHeight, true);
        }
        // The clip runs from the anchor over a screen-sized area, so nothing is drawn above or
        // left of it; anchor 20 is TOP|LEFT.
        gg.setClip(anchorX, anchorY, GameConfig.screenWidth, GameConfig.screenHeight);
        gg.drawRegion(indexedImageCache[cacheSlot], 0, 0, activeWidth, activeHeight, flags, anchorX, anchorY, 20);
        // Drops the reference so a large per-frame array can be collected.
        argbCache = null;
    }
}
