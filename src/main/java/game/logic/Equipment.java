package game.logic;

/**
 * 装备: 每32个编号一类, 类中每4个编号一个系列(精钢、兽王、魔铁...), 系列中品质递增
 */
public final class Equipment {
	int id;

	int level; // 强化等级 0-5

	// 各部位外观所在的 /res/ 子目录
	public static int[][] partFolders = { { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 } };

	// 每种属性的基础值, 下标即 sumStat 的属性号
	private static final int[] statBase = { 0, 0, 0, 5, 3, 2, 2, 10, 1, 6, 6, 6, 1, 1 };

	public Equipment(int id) {
		this.id = id;
	}

	// 装备的某项属性: 基础值 x 系列 x 品质, 每强化一级加一成
	public static int sumStat(Equipment equipment, int stat) {
		if (equipment == null) {
			return 0;
		}
		// Example: id 22 gives series 22 % 32 / 4 + 1 = 6 and grade 22 % 4 + 1 = 3. Stat 3 is then
		// 5 * 6 * 3 = 90, or 135 at level 5.
		int series = equipment.id % 32 / 4 + 1;
		int grade = equipment.id % 4 + 1;
		return statBase[stat] * series * grade * (10 + equipment.level) / 10;
	}
}
