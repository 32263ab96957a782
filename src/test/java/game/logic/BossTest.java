/*
 * Tests the bosses and path finding against a running game through the Host helper. spawn starts
 * play, sets the stage ids, calls prepareBoss inside Host.serially and checks the spawned type.
 * attackThenKill keeps the player beside the boss until it reaches one of the given attack states;
 * kill then drops its health to 1, holds key 5 and waits until activeBoss is gone. The path tests
 * check the order of the returned steps, that they avoid blocked tiles, and that the marker grid
 * is left as 0 or 1 after a failed search.
 */
package game.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest {
	// Spawns the boss of (world, stage) as play does, waits for its attack, then fights it to its death.
	private static Object fight(int world, int stage, int type, int... attackStates) throws Exception {
		return attackThenKill(spawn(world, stage, type), attackStates);
	}

	private static Object attackThenKill(Object boss, int... attackStates) throws Exception {
		int type = Host.integer(boss, "type");
		// The player is repositioned on every poll so the boss stays in range.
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
			Host.set("Game", "startTime", System.currentTimeMillis()); // the stage begins with its boss
			return Host.get("Game", "activeBoss");
		});
		assertEquals(type, Host.integer(boss, "type"));
		return boss;
	}

	// the hit that takes the last health kills at once, and the boss's armour leaves the player's attack as it was
	private static void kill(Object boss) throws Exception {
		int type = Host.integer(boss, "type");
		Object player = Host.get("Game", "player");
		int attack = Host.serially(() -> {
			// Leaves exactly one hit before death; the attack value is read together with it for
			// the comparison below.
			Host.set(boss, "health", 1);
			return Host.integer(player, "attack");
		});
		Host.press(Canvas.KEY_NUM5);
		Host.waitFor("the death of boss type " + type, 30000, () -> {
			if (Host.get("Game", "activeBoss") == null) {
				return true;
			}
			if (Host.integer(boss, "health") == 0) {
				// The state a boss shows at zero health depends on its type: type 2 expects 5.
				assertEquals(new int[] { 5, 4, 5, 6 }[type], Host.integer(boss, "state"));
				assertEquals(attack, Host.integer(player, "attack"));
			}
			stayBeside(boss);
			return false;
		});
		Host.release();
		// teamFormed being true confirms updateObjects saw activeBoss cleared.
		assertTrue((Boolean) Host.get("Game", "teamFormed"));
		assertEquals(0, Host.integer(boss, "health"));
	}

	private static void stayBeside(Object boss) throws Exception {
		Object player = Host.get("Game", "player");
		// Places the player 40 px left of the boss on its row, but never left of x 20.
		Host.set(player, "x", Math.max(20, Host.integer(boss, "x") - 40));
		Host.set(player, "y", Host.integer(boss, "y"));
	}

	@Test
	public void boss4ChasesAttacksAndDiesAndPaysItsAchievement() throws Exception {
		fight(1, 6, 2, 3);
		Host.waitFor("the boss achievements", 5000, () -> ((int[]) Host.get("Achievement", "claimed"))[48] == 0);
		assertEquals(0, ((int[]) Host.get("Achievement", "claimed"))[41]);
		Object items = Host.call(Host.world(), "getItems");
		int count = (Integer) Host.call(items, "count");
		// The last two equipment entries must be ids 22 and 153.
		assertEquals(22, Host.integer(Host.call(items, "get", count - 2), "id"));
		assertEquals(153, Host.integer(Host.call(items, "get", count - 1), "id")); // killed within 30 seconds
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
	public void boss1ClosesOnThePlayersRowAttacksAndDiesTooLateForTheTimedAchievement() throws Exception {
		Object boss = spawn(7, 15, 1);
		// Moves the stage start 31 seconds into the past before the fight begins.
		Host.set("Game", "startTime", System.currentTimeMillis() - 31000);
		attackThenKill(boss, 2);
		Host.waitFor("the boss achievement", 5000, () -> ((int[]) Host.get("Achievement", "claimed"))[42] == 0);
		assertEquals(-1, ((int[]) Host.get("Achievement", "claimed"))[49]);
	}

	// a boss back in its idle state waits there again before it moves
	@Test
	public void boss4AndBoss3IdleAgainOnEveryReturn() throws Exception {
		for (int[] stage : new int[][] { { 1, 6, 2 }, { 6, 13, 3 } }) {
			Object boss = spawn(stage[0], stage[1], stage[2]);
			Host.waitFor("the boss to leave its idle state", 20000, () -> Host.integer(boss, "state") != 0);
			Host.serially(() -> {
				Host.set(boss, "state", 0);
				return null;
			});
			// At 40 ms per frame, 500 ms gives the boss about a dozen updates to leave state 0 if
			// it were going to.
			Thread.sleep(500);
			assertEquals(0, Host.integer(boss, "state"));
		}
	}

	@Test
	public void aPathLeadsFromTheBossToTheTargetTileFirstStepLast() throws Exception {
		Host.startPlay();
		Object path = Host.serially(() -> {
			// Places the boss at the centre of tile column 5, row 9, converting world x to screen
			// x by subtracting the camera offset.
			Object boss = Host.call("Boss", "spawn", "boss4", 0, 5 * 24 + 12 - Host.integer("unnamed.TileMap", "offsetX"), 9 * 24 + 12, 2);
			Host.call(Host.get(Host.get("Game", "actorManager"), "tileMap"), "findPath", boss, 8, 9, 24);
			return Host.get(boss, "path");
		});
		int steps = (Integer) Host.call(path, "count");
		// From tile (5, 9) to (8, 9) the path holds the goal first and the first step (6, 9) last;
		// the start tile is not in it.
		assertEquals(3, steps);
		assertArrayEquals(new int[] { 6, 9 }, (int[]) Host.call(path, "get", steps - 1));
		assertArrayEquals(new int[] { 8, 9 }, (int[]) Host.call(path, "get", 0));
	}

	// the finder takes start and goal as {x, y} alike, steps on walkable tiles only, and leaves its grid clean
	@Test
	public void aPathFinderStartsOnItsStartAvoidsBlockedTilesAndCleansUpWhenNothingIsFound() throws Exception {
		Host.startPlay();
		Object map = Host.get(Host.get("Game", "actorManager"), "tileMap");
		byte[][] grid = (byte[][]) Host.get(map, "tileRows");
		Host.serially(() -> {
			Object finder = Host.type("unnamed.PathFinder").getConstructor(byte[][].class).newInstance((Object) grid);
			Object path = Host.call(finder, "findPath", 5, 9, 8, 7, 0);
			assertEquals(5, Host.call(path, "count"));
			assertArrayEquals(new int[] { 8, 7 }, (int[]) Host.call(path, "get", 0));

			path = Host.call(finder, "findPath", 5, 6, 5, 4, 0); // row 4 is blocked
			for (int i = 0; i < (Integer) Host.call(path, "count"); i++) {
				int[] step = (int[]) Host.call(path, "get", i);
				// Each step must be walkable when checked through tileAt with x as the column and
				// y as the row.
				assertTrue(0 != (Integer) Host.call(map, "tileAt", step[0], step[1]));
			}

			assertNull(Host.call(finder, "findPath", 5, 2, 5, 9, 0)); // walled in
			for (byte[] row : grid) {
				for (byte cell : row) {
					// After a failed search every grid cell must be 0 or 1.
					assertEquals(0, cell & ~1);
				}
			}
			return null;
		});
	}
}
