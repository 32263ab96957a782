/*
 * Starts the game without skipping anything. Once state 4 is reached, it checks what loading left
 * behind: tile data for both stages, the player's sequences, four sprites in list B, a boss sprite
 * with 16 animations and one pooled monster.
 */
package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadingEndsInTheOpeningWithEverythingLoaded() throws Exception {
		Host.start();
		Host.waitFor("state 4", 30000, () -> Host.gameState() == 4);
		Object scene = Host.get(Host.world(), "loadScene");
		for (String stage : new String[] { "stageA", "stageB" }) {
			assertNotNull(Host.get(Host.get(Host.get(scene, stage), "tileMap"), "tileData"));
		}
		assertNotNull(Host.get(Host.get("Game", "player"), "sequences"));
		assertEquals(4, Host.call(Host.get(scene, "spriteListB"), "count"));
		assertEquals(16, Host.integer(Host.get(scene, "bossSprite"), "animCount"));
		assertEquals(1, Host.call(Host.get("unnamed.ActorManager", "monsterPool"), "count"));
	}
}
