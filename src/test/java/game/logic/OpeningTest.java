package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class OpeningTest {
	@Test
	public void openingPlaysOnItsOwnAndHandsOverToPlay() throws Exception {
		Host.start();
		Host.waitFor("the opening", 30000, () -> Host.gameState() == 4);
		assertEquals(Player.STARTED, ((Player) Host.get("unnamed.MusicPlayer", "player")).getState());
		Host.waitFor("the boss fight", 120000, () -> Host.integer("DialogueScript", "section") == 11);
		assertEquals(4, Host.integer("Game", "kills")); // stage 1: fought down to two, the hinted attack took the rest
		assertTrue(Host.integer(Host.get(Host.get(Host.world(), "loadScene"), "bossSprite"), "health") <= 100);
		Host.waitFor("play", 120000, () -> Host.gameState() == 0);
		assertTrue(Host.integer("DialogueScript", "line") >= 7); // the boss dialogue was passed to its end
		assertEquals(1, Host.integer("unnamed.ActorManager", "levelId"));
		assertEquals(3, Host.call(Host.get("unnamed.ActorManager", "actorPool"), "count"));
		assertNotNull(Host.get("Game", "player"));
		assertEquals(Player.STARTED, ((Player) Host.get("unnamed.MusicPlayer", "player")).getState());
	}
}
