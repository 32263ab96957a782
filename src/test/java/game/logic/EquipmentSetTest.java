/*
 * Gives the world one piece from each of the first three id groups, where hasFullSet must fail,
 * then one from the fourth, where it must pass. It then waits for the set achievement's 1000
 * money.
 */
package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EquipmentSetTest {
	@Test
	public void aFullSetIsFoundAndRewardedAnIncompleteOneIsNot() throws Exception {
		Host.startPlay();
		Object world = Host.world();
		int[][] set = { { 4, 5, 6, 7 }, { 36, 37, 38, 39 }, { 98, 99, 100, 101 }, { 130, 131, 132, 133 } };
		assertFalse(Host.serially(() -> {
			for (int id : new int[] { 4, 36, 98 }) {
				Host.call(world, "addEquipment", Host.make("Equipment", id));
			}
			return (Boolean) Host.call(world, "hasFullSet", set[0], set[1], set[2], set[3]);
		}));
		int money = Host.serially(() -> {
			Host.call(world, "addEquipment", Host.make("Equipment", 130));
			assertTrue((Boolean) Host.call(world, "hasFullSet", set[0], set[1], set[2], set[3]));
			// Money is read in the same event-thread task that adds the last piece, so no frame
			// can pay the achievement first.
			return Host.integer(Host.get("Game", "player"), "money");
		});
		// The reward has been paid once claimed[17] turns 0.
		Host.waitFor("the set achievement", 5000, () -> ((int[]) Host.get("Achievement", "claimed"))[17] == 0);
		assertEquals(money + 1000, Host.integer(Host.get("Game", "player"), "money"));
		assertEquals(-1, ((int[]) Host.get("Achievement", "claimed"))[24]); // no epic piece among them
	}
}
