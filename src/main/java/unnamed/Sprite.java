/*
 * Loads layered sprite animations from .sprite resources and draws them with the MIDP Graphics
 * API. A load method fills the image list, the rectangle table, the per-cell part lists and the
 * animation step sequences. setAnimation and nextFrame then move through a sequence, turning each
 * step into a cell id in currentFrame, and draw renders every part of that cell at x, y with
 * optional mirroring. reloadImages replaces the first eight images with ones from equipment
 * folders, reusing the names read at load time.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.logic.Equipment;

//角色动画处理
public class Sprite{
    public Image[] images;
    private String[] names;
    /**
     * Five shorts per rectangle: [0] height, [1] image index, [2] width, and [3] and [4] the
     * top-left corner of the source region in that image.
     */
    public short[][] frameRects;
    /**
     * Eight shorts per cell; the cell count also sets how many part lists animations holds.
     */
    public short[][] cells;
    /**
     * Per cell, a list of parts of seven shorts each: [0] is -1 for horizontal mirroring, [2] is
     * the x offset, [4] is -1 for vertical mirroring, [5] is the y offset and [6] is the rectangle
     * index.
     */
    public short[][][] animations;
    public short animCount;
    /**
     * Per animation, its steps as pairs whose second short is the cell id that becomes
     * currentFrame.
     */
    public short[][][] sequences;

    public int x;
    public int y;

    public boolean mirrored;
    public boolean visible;

    public boolean struck;
    public int currentAnim;
    public int frameIndex;
    public int prevAnim;

    private int screenWidth;
    private int screenHeight;
    /**
     * 1 is plain, 2 mirrored horizontally, 3 mirrored vertically and 4 mirrored both ways; draw
     * chooses it per part.
     */
    private int drawMode;

    public int currentFrame;
    /**
     * -1 means no limit: the count only drops while it is positive, and nextFrame stops advancing
     * at 0.
     */
    private int loopsLeft;
    public boolean finished;
    private InputStream stream;

    public Sprite(int width, int height) {
        // Stays -1 until the first setAnimation, so prevAnim then records -1.
        this.currentAnim = -1;
        this.frameIndex = 0;
        this.prevAnim = 0;
        this.currentFrame = 0;
        this.loopsLeft = -1;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public final void setPosition(int px, int py) {
        this.x = px;
        this.y = py;
    }

    public final void setX(int px) {
        this.x = px;
    }

    public final void setY(int py) {
        this.y = py;
    }

    public final void release() {
        this.images = null;
        this.cells = null;
        this.names = null;
        this.animations = null;
        this.frameRects = null;
        this.sequences = null;
    }


    /**
     * 下一帧动画
     * */
    public final void nextFrame() {
        if (loopsLeft == 0) {
            return;
        }
        for (int i = 0; i < sequences[currentAnim].length; i++) {
            // currentFrame takes the step at frameIndex before the index moves, so the cell shown
            // lags one step behind frameIndex.
            currentFrame = sequences[currentAnim][frameIndex][1];
        }
        if (frameIndex < sequences[currentAnim].length - 1) {
            frameIndex++;
        } else {
            frameIndex = 0;
            finished = true;
            if (loopsLeft > 0) {
                loopsLeft--;
            }
        }
    }


    /**
     * 动画中的某一帧
     * */
    public final void setFrame(int index) {
        // Indices past the end fall back to step 0.
        if (index > sequences[currentAnim].length - 1) {
            this.frameIndex = 0;
        } else {
            this.frameIndex = index;
        }
    }

    /**
     * 播放某个动画
     * */
    public final boolean setAnimation(int n) {
        if (n == this.currentAnim) {
            return false;
        }
        // Switching keeps the current step number when the new sequence is long enough: at step 5,
        // a 3-step animation restarts at 0 while an 8-step one continues at 5.
        if (n < animCount) {
            finished = false;
            this.prevAnim = this.currentAnim;
            this.currentAnim = n;
            setFrame(frameIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 绘制当前帧
     * */
    public final void draw(Graphics g) {
        int _offX = 0;
        int _offY = 0;
        for (int i = 0; i < animations[currentFrame].length; i++) {
            // Mirrored parts are shifted left and/or up by their width and height, so their
            // offsets give the far edge instead of the near one.
            if ((animations[currentFrame][i][0] == -1) && (animations[currentFrame][i][4] == -1)) {
                drawMode = 4;
                _offX = (frameRects[animations[currentFrame][i][6]][2]);
                _offY = (frameRects[animations[currentFrame][i][6]][0]);
            } else if (animations[currentFrame][i][0] == -1) {
                _offY = 0;
                drawMode = 2;
                _offX = (frameRects[animations[currentFrame][i][6]][2]);
            } else if (animations[currentFrame][i][4] == -1) {
                _offX = 0;
                drawMode = 3;
                _offY = (frameRects[animations[currentFrame][i][6]][0]);
            }else{
                _offX = 0;
                _offY = 0;
                drawMode = 1;
            }

            Image image = this.images[(frameRects[animations[currentFrame][i][6]][1])];
            int imageX = x + animations[currentFrame][i][2] - _offX;
            int imageY = y + animations[currentFrame][i][5] - _offY;
            short imageWidth = (frameRects[animations[currentFrame][i][6]][2]);
            short imageHeight = (frameRects[animations[currentFrame][i][6]][0]);
            short imageCX = (frameRects[animations[currentFrame][i][6]][3]);
            short imageCY = (frameRects[animations[currentFrame][i][6]][4]);

            switch (this.drawMode) {
                case 1:
                    // Places the source region (cx, cy, width, height) at imageX, imageY by
                    // clipping to that area and drawing the whole image offset by -cx, -cy.
                    g.setClip(imageX, imageY, imageWidth, imageHeight);
                    g.drawImage(image, imageX - imageCX, imageY - imageCY, 0);
                    break;
                case 2:
                    // Horizontal mirror drawn one column at a time: screen column row shows source
                    // column width-1-row, so with width 10 column 0 shows source column 9.
                    for (int row = 0; row < imageWidth; row++) {
                        g.setClip(imageX + row, imageY, 1, imageHeight);
                        g.drawImage(image, imageX + row - imageCX - imageWidth + row+ 1, imageY - imageCY, 20);
                    }
                    break;
                case 3:
                    // Vertical mirror drawn one row at a time: screen row col shows source row
                    // height-1-col.
                    for (int col = 0; col < imageHeight; col++) {
                        g.setClip(imageX, imageY + col, imageWidth, 1);
                        g.drawImage(image, imageX - imageCX, imageY - imageHeight + col - imageCY + col + 1, 20);
                    }
                    break;
                case 4:
                    // Transform 3 is the 180-degree rotation, which equals mirroring both ways;
                    // drawRegion copies only the region, so the clip is the full screen.
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                    g.drawRegion(image, imageCX, imageCY, imageWidth, imageHeight, 3, imageX, imageY, 20);
                    break;
            }
            // Restores the full-screen clip; otherwise the narrow clip left by modes 1 to 3 would
            // crop later drawing.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    public final void reloadImages(boolean b) {
        // Only the first eight slots are cleared and reloaded; the rest keep their images.
        for (int i = 0; i < this.images.length; i++) {
            if (i < 8) {
                this.images[i] = null;
            }
        }
        try {
            // Folder per slot: slot 0 uses part folder 0, slots 1 to 3 folder 3, slots 4 and 7
            // folder 2, and slots 5 and 6 folder 1. Any exception stops the remaining loads
            // silently and leaves those slots null.
            this.images[0] = Image.createImage("/res/" + Equipment.partFolders[0][0] + "/" + names[0]);
            this.images[1] = Image.createImage("/res/" + Equipment.partFolders[3][0] + "/" + names[1]);
            this.images[2] = Image.createImage("/res/" + Equipment.partFolders[3][0] + "/" + names[2]);
            this.images[3] = Image.createImage("/res/" + Equipment.partFolders[3][0] + "/" + names[3]);
            this.images[4] = Image.createImage("/res/" + Equipment.partFolders[2][0] + "/" + names[4]);
            this.images[5] = Image.createImage("/res/" + Equipment.partFolders[1][0] + "/" + names[5]);
            this.images[6] = Image.createImage("/res/" + Equipment.partFolders[1][0] + "/" + names[6]);
            this.images[7] = Image.createImage("/res/" + Equipment.partFolders[2][0] + "/" + names[7]);
        } catch (Exception ignored) {
        }
    }

    public final void loadSprite(String typeName, String fileName, Image[] imgArray) {
        // Same format as loadSpriteFile, but the images come from imgArray in order, which needs
        // at least as many entries as the file lists; the names are still kept for reloadImages.
        String path = typeName + fileName + ".sprite";
        stream = this.getClass().getResourceAsStream(path);
        DataInputStream dataIn = new DataInputStream(stream);
        try {
            final short imgCount = dataIn.readShort();
            images = new Image[imgCount];
            names = new String[imgCount];

            //先读取人物皮肤
            for (int i = 0; i < imgCount; i++) {
                names[i] = dataIn.readUTF();
                images[i] = imgArray[i];
            }
            final short rectCount = dataIn.readShort();
            frameRects = new short[rectCount][5];

            for (int i = 0; i < rectCount; i++) {
                for (int j = 0; j < 5; j++) {
                    frameRects[i][j] = dataIn.readShort();
                }
            }
            final short cellCount = dataIn.readShort();
            cells = new short[cellCount][8];

            for (int i = 0; i < cellCount; i++) {
                for (int j = 0; j < cells[0].length; j++) {
                    cells[i][j] = dataIn.readShort();
                }
            }
            // One part list per cell, so animations is indexed by the cell ids found in sequences.
            animations = new short[cellCount][][];
            for (int i = 0; i < cellCount; i++) {
                final short count2 = dataIn.readShort();
                animations[i] = new short[count2][7];
                for (int j = 0; j < count2; j++) {
                    for (int k = 0; k < animations[i][j].length; k++) {
                        animations[i][j][k] = dataIn.readShort();
                    }
                }
            }
            animCount = dataIn.readShort();
            sequences = new short[animCount][][];
            for (int i = 0; i < animCount; i++) {
                final short count3 = dataIn.readShort();
                sequences[i] = new short[count3][2];
                for (int j = 0; j < count3; j++) {
                    for (int k = 0; k < 2; k++) {
                        sequences[i][j][k] = dataIn.readShort();
                    }
                }
            }
            dataIn.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载精灵
     * @param spriteName --精灵名称
     * @param eq --为true时前8张图片从/res/1/加载,其余从/res/skill/加载
     * */
    public final void loadSpriteFile(String spriteName, boolean eq) {
        // Layout read in order: image count and names, rectangle count and 5-short rectangles,
        // cell count and 8-short cells, a part list per cell, then the animation count and each
        // sequence.
        String path = "/res/" + spriteName + ".sprite";
        //把游戏模型读取出来
        stream = this.getClass().getResourceAsStream(path);
        DataInputStream dataIn = new DataInputStream(stream);
        // An IOException, including one from a missing image, ends loading early: tables read
        // before it hold the new data, and later ones keep their previous contents.
        try {
            final short count = dataIn.readShort();
            images = new Image[count];
            names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = dataIn.readUTF();
                if(eq){
                    if(i<8){
                        images[i] = Image.createImage("/res/1/" + names[i]);
                    }
                    else{
                        images[i] = Image.createImage("/res/skill/" + names[i]);
                    }
                }
                else{
                    images[i] = Image.createImage("/res/" + spriteName + "/" + names[i]);
                }

            }
            final short frameCount = dataIn.readShort();

            frameRects = new short[frameCount][5];

            for (int i = 0; i < frameCount; i++) {
                for (int j = 0; j < 5; j++) {
                    //读取拆包帧的数值
                    frameRects[i][j] = dataIn.readShort();
                }
            }
            final short cellCount = dataIn.readShort();
            cells = new short[cellCount][8];

            for (int i = 0; i < cellCount; i++) {
                for (int j = 0; j < cells[0].length; j++) {
                    //读取模型属性
                    cells[i][j] = dataIn.readShort();
                }
            }
            animations = new short[cellCount][][];
            for (int i = 0; i < cellCount; i++) {
                final short count2 = dataIn.readShort();
                animations[i] = new short[count2][7];
                for (int j = 0; j < count2; j++) {
                    for (int k = 0; k < animations[i][j].length; k++) {
                        //读取每个动作的属性
                        animations[i][j][k] = dataIn.readShort();
                    }
                }
            }
            animCount = dataIn.readShort();
            sequences = new short[animCount][][];
            for (int i = 0; i < animCount; i++) {
                final short count3 = dataIn.readShort();
                sequences[i] = new short[count3][2];
                for (int j = 0; j < count3; j++) {
                    for (int k = 0; k < 2; k++) {
                        //读取动作序列
                        sequences[i][j][k] = dataIn.readShort();
                    }
                }
            }
            dataIn.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
