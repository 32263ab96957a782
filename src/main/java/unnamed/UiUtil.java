/*
 * Static drawing, text-layout and lookup helpers for MIDP screens. drawBorder and drawImageRegion
 * reset the clip to the full GameConfig screen when they finish. drawTypewriter keeps its progress
 * in static fields, so one piece of text is revealed across successive repaints. loadShortTable
 * and readShort turn a two-bytes-per-character resource with comma and CR separators into a short
 * matrix.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.logic.GameConfig;

public final class UiUtil {

    /**
     * Two rows of translucent black pixels, kept between fillFade calls and rebuilt only when the
     * size or alpha changes.
     */
    private static int[] fadeBuffer;

    /**
     * 每次渲染的字符个数
     */
    public static int charsShown = 1;

    /**
     * Time of the current drawTypewriter call, compared with lastAdvance so a character is added
     * at most every 100 ms.
     */
    private static long now = 0l;

    private static long lastAdvance = 0l;

    private static int textLimit = 200;

    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Caches the class so Class.forName runs only until a lookup succeeds.
     */
    private static Class gameClass;

    /**
     * 判断对象是否为 game.logic.j 实例
     *
     * @param obj
     * @return
     */
    public static boolean isGameObject(Object obj) {
        Class template_classB = null;
        template_classB = gameClass;
        if (template_classB == null)
            try {
                // A missing class surfaces as NoClassDefFoundError rather than a checked
                // exception.
                template_classB = Class.forName("game.logic.j");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        gameClass = template_classB;

        if (template_classB.isInstance(obj))
            return true;
        return false;
    }

    // 判断source中是否包含以下所有数据并返回值。
    public static boolean containsAll(int[] source, int[] dataToMatch) {
        // Each entry of dataToMatch, duplicates included, must appear in source; an empty
        // dataToMatch returns true.
        int matched = 0;
        for (int idx = 0; idx < dataToMatch.length; idx++)
            if (contains(source, dataToMatch[idx]))
                matched++;

        if (matched == dataToMatch.length) {
            return true;
        }
        return false;
    }

    // source中是否包含dataToMatch数据中的某个数据
    public static boolean containsAny(int[] source, int[] dataToMatch) {
        // Stops at the first hit; an empty dataToMatch returns false.
        for (int idx = 0; idx < dataToMatch.length; idx++) {
            if (contains(source, dataToMatch[idx]))
                return true;
        }
        return false;
    }

    // source是否与四组数据各有至少一个共同值
    public static boolean containsAllGroups(int[] source, int[] dataToMatch1, int[] dataToMatch2, int[] dataToMatch3, int[] dataToMatch4) {
        boolean found1 = false;
        boolean found2 = false;
        boolean found3 = false;
        boolean found4 = false;
        for (int idx = 0; idx < dataToMatch1.length; idx++) {
            if (contains(source, dataToMatch1[idx]))
                found1 = true;
        }

        for (int idx = 0; idx < dataToMatch2.length; idx++) {
            if (contains(source, dataToMatch2[idx]))
                found2 = true;
        }

        for (int idx = 0; idx < dataToMatch3.length; idx++) {
            if (contains(source, dataToMatch3[idx]))
                found3 = true;
        }

        for (int idx = 0; idx < dataToMatch4.length; idx++) {
            if (contains(source, dataToMatch4[idx]))
                found4 = true;
        }

        // An empty group leaves its flag false, so the whole result is false.
        if (found1 && found2 && found3 && found4) {
            return true;
        }
        return false;
    }

    // 数组中是否包含特定值
    private static boolean contains(int[] source, int value) {
        for (int i = 0; i < source.length; i++) {
            if (source[i] == value)
                return true;
        }
        return false;
    }

    public static void drawOutlinedString(Graphics g, String str, int x, int y, int reserved1, int reserved2, int textColor, int clipX, int clipY, int clipWidth, int clipHeight) {
        // The clip is set to the given rectangle and left that way for the caller.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(0);

        // Eight black copies offset by one pixel in every direction form the outline; the coloured
        // copy must come last to sit on top.
        g.drawString(str, x - 1, y, 20);
        g.drawString(str, x + 1, y, 20);
        g.drawString(str, x, y - 1, 20);
        g.drawString(str, x, y + 1, 20);
        g.drawString(str, x - 1, y + 1, 20);
        g.drawString(str, x - 1, y - 1, 20);
        g.drawString(str, x + 1, y - 1, 20);
        g.drawString(str, x + 1, y + 1, 20);

        g.setColor(textColor);
        g.drawString(str, x, y, 20);
    }

    /**
     * 获取整数的字符长度
     */
    public static int digitCount(int value) {
        // The minus sign counts: -42 gives 3.
        return String.valueOf(value).length();
    }

    // 是否所有均为true
    public static boolean allTrue(boolean[] flags) {
        // An empty array returns true.
        for (int i = 0; i < flags.length; i++)
            if (!flags[i])
                return false;
        return true;
    }

    // 以指定透明度填充黑色遮罩
    public static void fillFade(Graphics g, int x, int y, int width, int height, int color, int alpha) {
        // Both paths paint from the screen origin over width by height; alpha 255 fills solid
        // black and alpha 0 paints nothing.
        if (alpha == 255) {
            g.setClip(0, 0, width, height);
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            return;
        }

        if (alpha == 0) {
            return;
        }

        // Rebuilt when missing, shorter than two rows, not pure black, or at another alpha kept in
        // the top 8 bits; alpha 128 gives pixels of 0x80000000.
        if (fadeBuffer == null || fadeBuffer.length < width << 1 || 0 != (fadeBuffer[0] & 0xFFFFFF) || alpha != fadeBuffer[0] >>> 24) {
            fadeBuffer = new int[width << 1];
            int pixel = alpha << 24 & 0xFF000000;
            for (int i = 0; i < fadeBuffer.length; i++) {
                fadeBuffer[i] = pixel;
            }
        }

        // Blends two rows per drawRGB call, so with an odd height the last row stays unpainted.
        for (int i = 0; i < height / 2; i++) {
            g.setClip(0, 0, width, height);
            g.drawRGB(fadeBuffer, 0, width, 0, i << 1, width, 2, true);
        }
    }

    /**
     * 画边框
     *
     * @param gg      PaintGraphics
     * @param x       从0,0开始
     * @param y       从0,0开始
     * @param width   视区宽
     * @param height  视区高
     * @param bgColor 弹窗色
     * @param color   由外向内各层边框颜色
     */
    public static void drawBorder(Graphics g, int x, int y, int width, int height, int bgColor, int[] color) {
        g.setClip(x, y, width, height);

        g.setColor(bgColor);
        g.fillRect(x, y, width, height);

        // Each colour is inset one more pixel, so color[0] is the outermost ring; the minus 1
        // keeps drawRect inside the filled area.
        for (int i = 0; i < color.length; i++) {
            g.setColor(color[i]);
            g.drawRect(x + i, y + i, width - 1 - (i << 1), height - 1 - (i << 1));
        }

        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public static Image loadImage(String path) {
        Image gi = null;
        try {
            // Returns null when loading fails; the exception is only printed.
            gi = Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gi;
    }

    public static void fillRoundedBar(Graphics g, int x, int y, int width, int _alpha, int color1, int color2, int color3) {
        g.setColor(color3);
        // The bar is always 25 pixels high with 3-pixel corner arcs, filled with color3.
        g.fillRoundRect(x, y, width, 25, 3, 3);
    }

    public static void fillFrame(Graphics g, int x, int y, int width, int height, int color, int borderWidth, int frameTopHeight) {
        g.setColor(color);
        // The side columns run the full height, and the top and bottom bars fill only the gap
        // between them. Example: width 100 and borderWidth 4 put the right column at x + 96.
        g.fillRect(x, y, borderWidth, height);
        g.fillRect(x + borderWidth, y, width - (borderWidth << 1), frameTopHeight);
        g.fillRect(x + borderWidth + width - (borderWidth << 1), y, borderWidth, height);
        g.fillRect(x + borderWidth, y + height - frameTopHeight, width - (borderWidth << 1), frameTopHeight);
    }

    /**
     * 从资源文件读取以逗号分隔的short二维表
     *
     * @return
     */
    public static short[][] loadShortTable(String str) {
        short[][] rets = null;
        StringBuffer sb = new StringBuffer();
        int rows = 0;
        int cols = 0;

        DataInputStream dis = null;
        try {
            dis = new DataInputStream("v".getClass().getResourceAsStream(str));
            dis.skip(2l);
            // Rows and then columns come first, each parsed like a cell; cells then follow row by
            // row.
            rows = readShort(sb, dis);
            cols = readShort(sb, dis);
            rets = new short[rows][cols];

            for (int k = 0; k < rows; ++k) {
                for (int col = 0; col < cols; ++col) {
                    rets[k][col] = readShort(sb, dis);
                }
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            System.out.println("读出数据有误");
        } finally {
            try {
                dis.close();
            } catch (IOException ioexception) {
            }
        }
        return rets;
    }

    /**
     * 读取一个以逗号或回车结尾的数值（每个字符两个字节）
     *
     * @param sb
     * @param dis
     * @return
     */
    private static short readShort(StringBuffer sb, DataInputStream dis) {
        char d = '\0';
        sb.delete(0, sb.length());

        try {
            while (true) {
                int tmp1 = dis.read();
                int tmp2 = dis.read();

                if (tmp1 == -1 || tmp2 == -1) {
                    throw new EOFException();
                }

                // Two bytes, low byte first, make one character.
                d = (char) (tmp1 & 0xff | tmp2 << 8);
                if (d == '\r' || d == ',') {
                    break;
                }

                sb.append(d);
            }

            if (d == '\r') {
                // After a CR the next two-byte character is skipped, so the next value starts
                // clean.
                dis.skip(2l);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("toShort()方法出错");
        }

        // Text that is not a number makes Short.parseShort throw NumberFormatException, which is
        // not caught here.
        return Short.parseShort(sb.toString());
    }

    /**
     * 返回一个在指定范围内的随机数
     *
     * @param min
     * @param max
     * @return
     */
    public static int randomInt(int min, int max) {
        // >>> 1 clears the sign bit so the modulo is never negative, which keeps results in
        // min..max inclusive. Example: min 3, max 5 gives value % 3 + 3, so 3 to 5.
        return (random.nextInt() >>> 1) % (max - min + 1) + min;
    }

    //属性值在数组中的index
    public static int indexOf(int[] values, int el) {
        // The first match wins; -1 when the value is absent.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == el) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回列表中值为el的Integer的下标，找不到时为-1
     *
     * @param values
     * @param el
     * @return
     */
    public static int indexInList(ObjectList values, int el) {
        for (int i = 0; i < values.count(); i++) {
            // Every element must be an Integer, or the cast throws ClassCastException.
            if (((Integer) values.get(i)).intValue() == el) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param gg     PaintGraphics
     * @param image  图片
     * @param num    数字Sprite 0-9
     * @param value  实值
     * @param x      x
     * @param y      y
     * @param offset 左右偏移
     */
    public static void drawNumber(Graphics g, Image image, int[][] num, int value, int x, int y, int offset) {
        int digitIndex = 0;
        StringBuffer digit = new StringBuffer(Integer.toString(value));
        for (int j = 0; j < digit.length(); j++) {
            // Digits map to a strip ordered 1 to 9 and then 0: 1 to 8 become 0 to 7, 9 becomes 8
            // and 0 becomes 9. Example: 7 gives (7 + 9) % 9 - 1 = 6.
            digitIndex = digit.charAt(j) - 48;
            if (digitIndex == 0) {
                digitIndex = 9;
            } else if (digitIndex == 9) {
                digitIndex = 8;
            } else if (digitIndex > 0 && digitIndex != 9) {
                digitIndex = (digitIndex + 9) % 9;
                digitIndex--;
            }
            drawImageRegion(g, image, num, digitIndex, x, y, 0);
            x += offset;
        }
    }

    /**
     * 绘制指定的图片区域
     *
     * @param gg     PaintGraphics
     * @param image  图片
     * @param region 裁剪区域
     * @param num    区域下标
     * @param x      x
     * @param y      y
     * @param anchor 锚点
     */
    public static void drawImageRegion(Graphics g, Image image, int[][] region, int num, int x, int y, int anchor) {
        if (region == null) {
            return;
        }

        if (image != null) {
            // Each region row is {srcX, srcY, width, height}: the clip exposes that rectangle and
            // the whole image is shifted so the region lands at x, y.
            g.setClip(x, y, region[num][2], region[num][3]);
            g.drawImage(image, x - region[num][0], y - region[num][1], 20);
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        }
    }

    public static void fillCircle(Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle, int color) {
        g.setColor(color);
        // Fills a 24-pixel circle centred on x, y, swept from angle 0 through arcAngle.
        g.fillArc(x - 12, y - 12, 24, 24, 0, arcAngle);
    }

    public static ObjectList wrapText(Font font, String text, int width) {
        if (text == null)
            return null;
        ObjectList strList = new ObjectList();
        char[] c = text.toCharArray();
        int tempW = 0;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < c.length; i++) {
            // A width is added before the test, so a line closes at the first character that would
            // overflow, and that character starts the next line. A newline closes the line and is
            // dropped, but its own width starts the next count; back-to-back newlines yield empty
            // lines.
            tempW += font.charWidth(c[i]);
            if (tempW > width || c[i] == '\n') {
                strList.add(buf.toString());
                buf = new StringBuffer();
                tempW = font.charWidth(c[i]);
                if (c[i] != '\n') {
                    buf.append(c[i]);
                }
            } else {
                buf.append(c[i]);
            }
        }
        if (buf.length() > 0)
            strList.add(buf.toString());
        return strList;
    }

    public static void drawTypewriter(Graphics g, int x, int y, Font font, String text, int startX, int startY, int limitW) {
        now = System.currentTimeMillis();

        int offsetX = startX;
        int offsetY = startY;

        int totalW = 0;
        int curW = 0;
        // Every call redraws the first charsShown characters, so charsShown must not exceed
        // text.length(); it is shared, so a shorter text needs it reset first. Going past limitW
        // moves to startX on the next font line, and i-- retries that character there.
        for (int i = 0; i < charsShown; i++) {
            char ch = text.charAt(i);
            totalW += curW;
            if (ch == '\n') {
                totalW = curW = 0;
                offsetX = startX;
                offsetY += font.getHeight();
            }
            if (ch == '\r') {
                offsetX += curW;
            }
            if (totalW > limitW) {
                totalW = curW = 0;
                offsetX = startX;
                offsetY += font.getHeight();
                i--;
            } else {
                g.drawChar(ch, offsetX, offsetY, 20);
                curW = font.charWidth(ch);
                offsetX += curW;
            }
        }

        // At most one character is added per 100 ms, capped at the text length.
        if (now - lastAdvance >= 100) {
            charsShown++;
            lastAdvance = System.currentTimeMillis();
            if (charsShown > text.length())
                charsShown = text.length();
        }
    }

    /**
     * 格式化时间为String
     *
     * @param timeMillis 毫秒时间
     * @return String
     */
    public static String formatTime(long timeMillis) {
        long tmp = 0;
        String tmpStr = "";
        // Hour and minute parts appear only when non-zero, but seconds always appear. Example:
        // 3,725,000 ms gives 1小时2分5秒.
        if (timeMillis / 1000l / 3600l > 0l) {
            tmp = timeMillis / 1000l / 3600l;
            tmpStr = tmpStr + tmp + "小时";
            timeMillis -= tmp * 3600l * 1000l;
        }
        if (timeMillis / 1000l / 60l > 0l) {
            tmp = timeMillis / 1000l / 60l;
            tmpStr = tmpStr + tmp + "分";
            timeMillis -= tmp * 60l * 1000l;
        }
        tmp = timeMillis / 1000l;
        tmpStr = tmpStr + tmp + "秒";
        return tmpStr;
    }
}
