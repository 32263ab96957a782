package game.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsTest {
	private static void wear(String slot, int id) throws Exception {
		Object list = Host.get(Host.world(), slot);
		// Cleared first so the slot holds exactly one piece.
		Host.call(list, "clear");
		Host.call(list, "add", Host.make("Equipment", id));
	}

	// {attack, defense, max HP, max MP} as updateStats computes them
	private static int[] stats() throws Exception {
		Object player = Host.get("Game", "player");
		// Recomputed on every call, so each array reflects the current slots.
		Host.call(player, "updateStats", player);
		return new int[] { Host.integer(player, "attack"), Host.integer(player, "defense"), Host.integer("PlayerStats", "maxHp"),
				Host.integer("PlayerStats", "maxMp") };
	}

	@Test
	public void statsFollowTheLevelTheGearAndTheSetBonus() throws Exception {
		Host.startPlay();
		// One action, so no frame runs between the changes and the reads.
		Host.serially(() -> {
			assertEquals(1, Host.integer(Host.get("Game", "player"), "level"));
			assertArrayEquals(new int[] { 40, 6, 60, 30 }, stats());
			wear("weaponSlot", 5); // series 2, grade 2
			assertArrayEquals(new int[] { 60, 6, 100, 30 }, stats());
			wear("armorSlot", 4);
			wear("helmetSlot", 6);
			wear("bootsSlot", 7); // four pieces of one series: its set bonus counts
			assertArrayEquals(new int[] { 60, 54, 270, 36 }, stats());
			Object player = Host.get("Game", "player");
			Host.call(player, "levelUp", 1);
			// levelUp(1) here adds 20 attack, 3 defense, 20 max HP and 15 max MP.
			assertArrayEquals(new int[] { 80, 57, 290, 51 }, stats());
			wear("bootsSlot", 8); // another series: no set
			assertArrayEquals(new int[] { 80, 42, 230, 45 }, stats());
			// learned skills: 2% attack a level of skill 6, 5% defense a level of skill 2
			boolean[] learned = (boolean[]) Host.get("Game", "skillLearned");
			int[] levels = (int[]) Host.get("Game", "skillLevels");
			learned[6] = learned[2] = true;
			levels[6] = 10;
			levels[2] = 4;
			// 80 × 1.20 = 96 (skill 6 at level 10), and 42 × 1.20 = 50.4, truncated to 50 (skill 2
			// at level 4).
			assertArrayEquals(new int[] { 96, 50, 230, 45 }, stats());
			// Reset because the emulator and its state are shared with later tests.
			learned[6] = learned[2] = false;
			return null;
		});
	}
}
