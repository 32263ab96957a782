/*
 * Claims quest rewards on the running game and checks what they pay: money, energy, bag items and
 * reward box text. It then checks the gold achievement's energy turning into levels, and the
 * potion counts of two later quests. Setup and claims run in one event-thread task, so no frame
 * runs between a claim and its checks.
 */
package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class QuestTest {
	@Test
	public void aClaimedQuestPaysItsRewardOnceAndShowsItsBoxThenTheGoldAchievementPays() throws Exception {
		Host.startPlay();
		Object player = Host.get("Game", "player");
		int level = Host.serially(() -> {
			for (int id = 0; id < 5; id++) {
				Host.call("Quest", "addQuest", Host.make("Quest", id));
			}
			int money = Host.integer(player, "money");
			int exp = Host.integer(player, "energy");
			// Claiming quest 4 pays 500 money and 1000 energy, fills the bag to 5 entries and
			// opens the reward box. The box's second line names the potions.
			Host.call("Quest", "claimReward", 4, 0);
			assertEquals(money + 500, Host.integer(player, "money"));
			assertEquals(exp + 1000, Host.integer(player, "energy"));
			assertEquals(5, Host.call(Host.get("Game", "bag"), "count"));
			assertTrue((Boolean) Host.get("Game", "showReward"));
			assertEquals("初级治疗药水5个", Host.call(Host.get("Game", "rewardLines"), "get", 1));
			Host.set(player, "energy", 0); // leave only what the achievement pays
			return Host.integer(player, "level");
		});
		// Key 1 closes the reward box.
		Host.press(Canvas.KEY_NUM1);
		Host.release();
		assertFalse((Boolean) Host.get("Game", "showReward"));

		Host.serially(() -> {
			Host.call("Quest", "markCompleted", Host.call(Host.get("Quest", "activeQuests"), "get", 0));
			return null;
		});
		// Marking quest 0 completed does not finish it; only claiming the reward does, and quest 1
		// stays unfinished.
		assertFalse((Boolean) Host.call("Quest", "isFinished", 0));
		Host.serially(() -> Host.call("Quest", "claimReward", 0, 0));
		assertTrue((Boolean) Host.call("Quest", "isFinished", 0));
		assertFalse((Boolean) Host.call("Quest", "isFinished", 1));

		// 600 gold now: "拥有100金币!" pays 500 exp, once, spent on levels one frame at a time
		Host.waitFor("the popup", 5000, () -> (Integer) Host.call(Host.get("Achievement", "pending"), "count") > 0);
		assertEquals(10, Host.integer(Host.call(Host.get("Achievement", "pending"), "get", 0), "index"));
		int exp = 500;
		// Each level costs 6 * level * level + 20 energy. From level 1, 500 pays 26, 44, 74, 116
		// and 170 to reach level 6, with 70 left.
		while (exp >= 6 * level * level + 20) {
			exp -= 6 * level * level + 20;
			level++;
		}
		int expected = level;
		Host.waitFor("the levels", 5000, () -> Host.integer(player, "level") == expected);
		// The pause, followed by the same checks, shows the 500 was paid only once and spent no
		// further.
		Thread.sleep(500);
		assertEquals(expected, Host.integer(player, "level"));
		assertEquals(exp, Host.integer(player, "energy"));

		// quests 11 and 12 give the revive potions (item 10) that their texts promise: 2, then 5
		Object bag = Host.get("Game", "bag");
		for (int id = 10; id <= 11; id++) {
			int quest = id;
			int count = Host.serially(() -> {
				// Quests are added by id until the list holds the one being claimed. The bag is
				// emptied first, so only this reward's item-10 entries are counted.
				for (int more = (Integer) Host.call(Host.get("Quest", "activeQuests"), "count"); more <= quest; more++) {
					Host.call("Quest", "addQuest", Host.make("Quest", more));
				}
				Host.call(bag, "clear");
				Host.call("Quest", "claimReward", quest, 0);
				int potions = 0;
				for (int i = 0; i < (Integer) Host.call(bag, "count"); i++) {
					potions += Host.integer(Host.call(bag, "get", i), "id") == 10 ? 1 : 0;
				}
				return potions;
			});
			assertEquals(Host.call(Host.get("Game", "rewardLines"), "get", 2), "优质复活药水" + count + "个");
		}
	}
}
