/*
 * Holds a stage's tile grid and draws it. init turns each palette colour into a one-colour tile
 * image; loadLevel then reads the stage table, makes a marker grid of the same size for path
 * search, and renders the whole map once into cache, so it must run after init. draw paints the
 * cache shifted by the camera, tileAt answers walkability for movement, and findPath runs a
 * PathFinder over the marker grid from a boss's tile.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.logic.Boss;

/**
 * 格子地图
 * 每关一张 /map/关_卡.txt 表(行,列,然后每格的图块编号), 图块0不可走
 * 摄像机位置为 offsetX, offsetY
 */
public final class TileMap {

    public static int offsetX;

    public static int offsetY;

    // 每关的物件数据在 /gamesource/c 中的 {组, 序号}
    public static int[][][] levelFiles = {{null, {0, 0}}, {null, null, null, null, null, null, {0, 1}}};

    public static TileMap activeMap;

    private static final int TILE = 24;

    // 图块图片
    public Image[] sprites;

    // 每格的图块编号 [行][列]
    public short[][] tileData;

    // 寻路用的标记 [行][列]
    public byte[][] tileRows;

    // 各图块是否可走
    public int[] tileMeta = {0, 1, 1, 0};

    // 各图块的颜色
    public int[] palette = {0x102030, 0x4a7a3a, 0x9a8a5a, 0x305a9a};

    // 整张地图的图像
    public Image cache;

    private int width;

    private int height;

    public TileMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void init() {
        sprites = new Image[palette.length];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = Image.createImage(TILE, TILE);
            Graphics g = sprites[i].getGraphics();
            g.setColor(palette[i]);
            g.fillRect(0, 0, TILE, TILE);
        }
    }

    // 读入关卡的格子并画好整张地图
    public final void loadLevel(int stage, int level) {
        tileData = UiUtil.loadShortTable("/map/" + stage + "_" + level + ".txt");
        // The marker grid has the same rows and columns as the map and is handed to PathFinder by
        // findPath.
        tileRows = new byte[tileData.length][tileData[0].length];
        cache = Image.createImage(tileData[0].length * TILE, tileData.length * TILE);
        Graphics g = cache.getGraphics();
        for (int row = 0; row < tileData.length; row++) {
            for (int col = 0; col < tileData[row].length; col++) {
                // The tile number indexes sprites directly, so a map may only use numbers below
                // palette.length.
                g.drawImage(sprites[tileData[row][col]], col * TILE, row * TILE, 20);
            }
        }
        activeMap = this;
    }

    // 读入关卡的物件数据
    public final void load(int stage, int level) throws IOException {
        ActorManager.loadFile(stage, level);
    }

    public final void draw(Graphics g, int x, int y) {
        g.setClip(0, 0, width, height);
        // Drawing the cache at minus the camera position puts the camera's top-left corner at
        // screen 0,0.
        g.drawImage(cache, -x, -y, 20);
    }

    public final int tileColumn(int worldX, int size) {
        return worldX / size;
    }

    public final int tileRow(int worldY, int size) {
        return worldY / size;
    }

    public static int tileToWorldX(int tile, int size) {
        return tile * size;
    }

    public static int tileToWorldY(int tile, int size) {
        return tile * size;
    }

    // 非0为可走, 地图外为0
    public final int tileAt(int x, int y) {
        // x is the column and y the row, so tileAt(6, 9) reads tileData[9][6]; anything outside
        // the map counts as blocked.
        if (y < 0 || y >= tileData.length || x < 0 || x >= tileData[y].length) {
            return 0;
        }
        // With tileMeta {0, 1, 1, 0}, tiles 1 and 2 are walkable and tiles 0 and 3 are not.
        return tileMeta[tileData[y][x]];
    }

    // 从boss所在格到目标格的路径, 存入 boss.path
    public final void findPath(Boss boss, int tileX, int tileY, int size) {
        // Boss positions are screen-relative, so the camera offset is added before converting to a
        // tile.
        boss.path = new PathFinder(tileRows).findPath(tileColumn(boss.x + offsetX, size), tileRow(boss.y + offsetY, size), tileX, tileY, 0);
    }
}
