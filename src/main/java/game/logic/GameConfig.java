/*
 * Fixed 240 by 320 screen size and tables of cells in the damage digit image.
 */
package game.logic;

public final class GameConfig {
	/**
	 * Used throughout for clipping, drawing bounds and movement limits.
	 */
	public static final int screenWidth = 240;

	public static final int screenHeight = 320;

	// 伤害数字在 Game.hudImages[43] 中的区域 {x, y, w, h}, 依次为 1-9 和 0
	public static int[][] damageDigitRects = { { 0, 0, 8, 10 }, { 8, 0, 8, 10 }, { 16, 0, 8, 10 }, { 24, 0, 8, 10 },
			{ 32, 0, 8, 10 }, { 40, 0, 8, 10 }, { 48, 0, 8, 10 }, { 56, 0, 8, 10 }, { 64, 0, 8, 10 }, { 72, 0, 8, 10 } };

	// 同上, 第二种颜色
	public static int[][] flashDigitRects = { { 0, 10, 8, 10 }, { 8, 10, 8, 10 }, { 16, 10, 8, 10 }, { 24, 10, 8, 10 },
			{ 32, 10, 8, 10 }, { 40, 10, 8, 10 }, { 48, 10, 8, 10 }, { 56, 10, 8, 10 }, { 64, 10, 8, 10 }, { 72, 10, 8, 10 } };
}
