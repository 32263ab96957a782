/*
 * Holds the player's level, money, energy and combat stats in one shared Sprite instance. create()
 * fills it from the baseStats table and resets the static caps. levelUp raises the level and calls
 * updateStats, which rebuilds the derived stats from level, the first entry of each equipment slot
 * in Game, bonus equipment and learned skills, then clamps hp and mp. The static helpers act on
 * the stored instance or on Game.player.
 */
package game.logic;

import unnamed.Sprite;

public final class PlayerStats extends Sprite {
	private static PlayerStats instance;

	private static Game world;

	int level;

	int money = 0;

	int energy;

	int hp;

	int mp;

	int attack;

	int defense;

	int accuracy;

	int evasion;

	int critRate;

	int magicAttack;

	int magicDefense;

	int hitRate;

	int dodgeRate;

	int perception;

	int willpower;

	public static int maxHp = 60;

	public static int maxMp = 30;

	public static int nextLevelExp = 10;

	int growth = 1;

	int bonus;

	int actionState; // 动作状态: 0 站立, 1 行走, 2 攻击, 3 技能

	/**
	 * Starting values are read by position in create(): level, money, energy, hp, mp, then attack
	 * through willpower in field order. updateStats reads entries 9 to 13 again as bases.
	 */
	private int[] baseStats;

	private PlayerStats(Game game, int x, int y) {
		super(x, y);
		baseStats = new int[] { 1, 10, 0, 60, 30, 40, 6, 30, 25, 2, 70, 10, 5, 5, 0, 0 };
		world = game;
	}

	/**
	 * Each call replaces the shared instance and resets the static caps to their level 1 values.
	 * After that, setMirrored and setVisible act only on the newest object.
	 */
	public static PlayerStats create() {
		instance = new PlayerStats(GameMidlet.world, GameConfig.screenWidth, GameConfig.screenHeight);
		instance.level = instance.baseStats[0];
		instance.money = instance.baseStats[1];
		instance.energy = instance.baseStats[2];
		instance.hp = instance.baseStats[3];
		instance.mp = instance.baseStats[4];
		instance.attack = instance.baseStats[5];
		instance.defense = instance.baseStats[6];
		instance.accuracy = instance.baseStats[7];
		instance.evasion = instance.baseStats[8];
		instance.critRate = instance.baseStats[9];
		instance.magicAttack = instance.baseStats[10];
		instance.magicDefense = instance.baseStats[11];
		instance.hitRate = instance.baseStats[12];
		instance.dodgeRate = instance.baseStats[13];
		instance.perception = instance.baseStats[14];
		instance.willpower = instance.baseStats[15];
		maxHp = 60;
		maxMp = 30;
		nextLevelExp = 10;
		return instance;
	}

	private static int calcCost(int level) {
		// While level*level*6 stays small, the shift by 10 and the division by 1024 cancel,
		// leaving level*level*6+20. For example, 3 gives 54+20 = 74.
		return (level * level * 6 << 10) / 1024 + 20;
	}

	/**
	 * Count is added to both growth and level, and the new stats are computed on the shared
	 * instance.
	 */
	public final void levelUp(int count) {
		growth += count;
		level += count;
		// Same cancelling shift, giving level*level*10. For example, level 2 gives 40.
		nextLevelExp = (level * level * 10 << 10) / 1024;
		updateStats(instance);
	}

	/**
	 * maxHp, maxMp, hp and mp come from this object's level and fields, while the other stats use
	 * stats; levelUp passes the shared instance, so both are the same there. An empty slot adds 0,
	 * and only element 0 of each slot is read.
	 */
	public final void updateStats(PlayerStats stats) {
		// At level 1 with every slot empty and a bonus sum of 0, this gives (1+2)*20 = 60, the
		// same value create() sets.
		maxHp = (level + 2) * 20
				+ (world.weaponSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.weaponSlot
						.get(0), 7))
				+ (world.armorSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.armorSlot
						.get(0), 7))
				+ (world.helmetSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.helmetSlot
						.get(0), 7))
				+ (world.bootsSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.bootsSlot
						.get(0), 7))
				+ (world.ringSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.ringSlot
						.get(0), 7))
				+ (world.amuletSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.amuletSlot
						.get(0), 7)) + Equipment.sumStat(world.bonusEquipment(), 3);
		maxMp = (level + 1) * 15 + Equipment.sumStat(world.bonusEquipment(), 4);
		// Skill 6 adds 2 percent per level, and an unlearned skill counts as 0. For example, level
		// 1 with no weapon and skill level 5 gives 40*110/100 = 44.
		stats.attack = ((stats.level + 1) * 20 + (world.weaponSlot.count() == 0 ? 0
				: Equipment.sumStat((Equipment) world.weaponSlot.get(0), 3)))
				* (100 + ((Game.skillLearned[6] ? Game.skillLevels[6] : 0) << 1)) / 100;
		// Skill 2 adds 5 percent per level to the level base plus the armor, helmet and boots
		// values.
		stats.defense = ((stats.level + 1) * 3
				+ (world.armorSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.armorSlot
						.get(0), 4))
				+ (world.helmetSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.helmetSlot
						.get(0), 4)) + (world.bootsSlot.count() == 0 ? 0
				: Equipment.sumStat((Equipment) world.bootsSlot.get(0), 4)))
				* (100 + ((Game.skillLearned[2] ? Game.skillLevels[2] : 0) * 5)) / 100;
		stats.accuracy = (stats.level + 1) * 15
				+ (world.amuletSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.amuletSlot
						.get(0), 5));
		stats.evasion = (stats.level + 48)
				/ 2
				+ (world.amuletSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.amuletSlot
						.get(0), 6));
		// The equipment sum is divided by 60 with integer division, so a total of 59 adds nothing
		// and 120 adds 2. The level adds 1 for every 10 levels.
		stats.critRate = baseStats[9]
				+ stats.level
				/ 10
				+ ((world.weaponSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.weaponSlot
						.get(0), 9))
						+ (world.armorSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.armorSlot.get(0), 9))
						+ (world.helmetSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.helmetSlot.get(0), 9))
						+ (world.bootsSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.bootsSlot.get(0), 9))
						+ (world.ringSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.ringSlot.get(0), 9)) + Equipment
						.sumStat(world.bonusEquipment(), 5))
				/ 60;
		// Uses the same shape as critRate, with its own base entry and stat indices.
		stats.magicAttack = baseStats[10]
				+ stats.level
				/ 10
				+ ((world.weaponSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.weaponSlot
						.get(0), 10))
						+ (world.armorSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.armorSlot.get(0), 10))
						+ (world.helmetSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.helmetSlot.get(0), 10))
						+ (world.bootsSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.bootsSlot.get(0), 10))
						+ (world.ringSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.ringSlot.get(0), 10)) + Equipment
						.sumStat(world.bonusEquipment(), 6))
				/ 60;
		stats.magicDefense = baseStats[11]
				+ stats.level
				/ 10
				+ ((world.armorSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.armorSlot
						.get(0), 11))
						+ (world.helmetSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.helmetSlot.get(0), 11))
						+ (world.bootsSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.bootsSlot.get(0), 11))
						+ (world.ringSlot.count() == 0 ? 0 : Equipment
								.sumStat((Equipment) world.ringSlot.get(0), 11)) + Equipment
						.sumStat(world.bonusEquipment(), 7))
				/ 60;
		// Level counts double here. For example, base 5 at level 3 gives 11 before the amulet is
		// added.
		stats.hitRate = baseStats[12]
				+ (stats.level << 1)
				+ (world.amuletSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.amuletSlot
						.get(0), 12));
		stats.dodgeRate = baseStats[13]
				+ (stats.level << 1)
				+ (world.amuletSlot.count() == 0 ? 0 : Equipment.sumStat((Equipment) world.amuletSlot
						.get(0), 13));
		stats.perception = Equipment.sumStat(world.bonusEquipment(), 8);
		stats.willpower = Equipment.sumStat(world.bonusEquipment(), 9);
		// Clamping has to follow the cap calculation so that hp and mp drop when lower caps come
		// in from lost gear or changed levels.
		if (hp > maxHp) {
			hp = maxHp;
		}
		if (mp > maxMp) {
			mp = maxMp;
		}
	}

	/**
	 * If energy is below the cost, this returns false and leaves energy unchanged.
	 */
	public final boolean spendEnergy(int amount) {
		if (energy >= calcCost(amount)) {
			energy -= calcCost(amount);
			return true;
		}
		return false;
	}

	static void setMirrored(boolean mirrored) {
		instance.mirrored = mirrored;
	}

	static void setVisible(boolean visible) {
		instance.visible = visible;
	}

	/**
	 * These two act on Game.player, not on the stored instance.
	 */
	static void addGold(int amount) {
		Game.player.money += amount;
	}

	/**
	 * The amount is added to energy, the same pool spendEnergy takes from.
	 */
	static void addExp(int amount) {
		Game.player.energy += amount;
	}
}
