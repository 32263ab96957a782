package game.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest {
	// Spawns the boss of (world, stage) as play does, waits for its attack, then fights it to its death.
	private static Object fight(int world, int stage, int type, int... attackStates) throws Exception {
		Object boss = spawn(world, stage, type);
		Host.waitFor("the attack of boss type " + type, 20000, () -> {
			stayBeside(boss);
			int state = Host.integer(boss, "state");
			for (int attack : attackStates) {
				if (state == attack) {
					return true;
				}
			}
			return false;
		});
		kill(boss);
		return boss;
	}

	private static Object spawn(int world, int stage, int type) throws Exception {
		Host.startPlay();
		Object boss = Host.serially(() -> {
			Host.set("unnamed.ActorManager", "stageId", world);
			Host.set("unnamed.ActorManager", "levelId", stage);
			Host.call("Game", "prepareBoss", world, stage);
			return Host.get("Game", "activeBoss");
		});
		assertEquals(type, Host.integer(boss, "type"));
		return boss;
	}

	private static void kill(Object boss) throws Exception {
		int type = Host.integer(boss, "type");
		Host.serially(() -> {
			Host.set(boss, "health", 1);
			return null;
		});
		Host.press(Canvas.KEY_NUM5);
		Host.waitFor("the death of boss type " + type, 30000, () -> {
			if (Host.get("Game", "activeBoss") == null) {
				return true;
			}
			stayBeside(boss);
			return false;
		});
		Host.release();
		assertTrue((Boolean) Host.get("Game", "teamFormed"));
		assertEquals(0, Host.integer(boss, "health"));
	}

	private static void stayBeside(Object boss) throws Exception {
		Object player = Host.get("Game", "player");
		Host.set(player, "x", Math.max(20, Host.integer(boss, "x") - 40));
		Host.set(player, "y", Host.integer(boss, "y"));
	}

	@Test
	public void boss4ChasesAttacksAndDiesAndPaysItsAchievement() throws Exception {
		fight(1, 6, 2, 3);
		Host.waitFor("the boss achievement", 5000, () -> ((int[]) Host.get("Achievement", "claimed"))[41] == 0);
		Object items = Host.call(Host.world(), "getItems");
		assertEquals(22, Host.integer(Host.call(items, "get", (Integer) Host.call(items, "count") - 1), "id"));
	}

	@Test
	public void boss2AttacksUpCloseThenChasesDropsItsMinionsAndDies() throws Exception {
		Object boss = spawn(3, 9, 0);
		Host.waitFor("the close attack", 20000, () -> {
			stayBeside(boss);
			return Host.integer(boss, "state") == 1;
		});
		Object player = Host.get("Game", "player");
		Host.serially(() -> {
			Host.set(player, "x", 30); // out of reach: the boss chases along its path and calls its minions
			return null;
		});
		Object minions = Host.get(boss, "minions");
		Host.waitFor("the minions", 20000, () -> (Integer) Host.call(minions, "count") > 0);
		Host.waitFor("the minions to land", 20000, () -> (Integer) Host.call(minions, "count") == 0);
		kill(boss);
	}

	@Test
	public void boss3FliesAttacksAndDies() throws Exception {
		fight(6, 13, 3, 3);
	}

	@Test
	public void boss1ClosesOnThePlayersRowAttacksAndDies() throws Exception {
		fight(7, 15, 1, 2);
	}

	@Test
	public void aPathLeadsFromTheBossToTheTargetTileFirstStepLast() throws Exception {
		Host.startPlay();
		Object path = Host.serially(() -> {
			Object boss = Host.call("Boss", "spawn", "boss4", 0, 5 * 24 + 12 - Host.integer("unnamed.TileMap", "offsetX"), 9 * 24 + 12, 2);
			Host.call(Host.get(Host.get("Game", "actorManager"), "tileMap"), "findPath", boss, 8, 9, 24);
			return Host.get(boss, "path");
		});
		int steps = (Integer) Host.call(path, "count");
		assertEquals(3, steps);
		assertArrayEquals(new int[] { 6, 9 }, (int[]) Host.call(path, "get", steps - 1));
		assertArrayEquals(new int[] { 8, 9 }, (int[]) Host.call(path, "get", 0));
	}
}
