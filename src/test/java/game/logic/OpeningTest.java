package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class OpeningTest {
	@Test
	public void openingPlaysOnItsOwnAndHandsOverToPlay() throws Exception {
		// start(), not startPlay(): the opening has to run on its own. This only holds if no
		// earlier test has already left state 4.
		Host.start();
		Host.waitFor("the opening", 30000, () -> Host.gameState() == 4);
		// Kept so the same Player can be checked as closed once the boss track takes over.
		Player opening = (Player) Host.get("unnamed.MusicPlayer", "player");
		assertEquals(Player.STARTED, opening.getState());
		Host.waitFor("the boss fight", 240000, () -> Host.integer("DialogueScript", "section") == 11);
		assertEquals(4, Host.integer("Game", "kills")); // stage 1: fought down to two, the hinted attack took the rest
		assertTrue(Host.integer(Host.get(Host.get(Host.world(), "loadScene"), "bossSprite"), "health") <= 100);
		Host.waitFor("play", 120000, () -> Host.gameState() == 0);
		assertTrue(Host.integer("DialogueScript", "line") >= 7); // the boss dialogue was passed to its end
		assertEquals(1, Host.integer("unnamed.ActorManager", "levelId"));
		assertEquals(3, Host.call(Host.get("unnamed.ActorManager", "actorPool"), "count"));
		assertNotNull(Host.get("Game", "player"));
		assertEquals(Player.STARTED, ((Player) Host.get("unnamed.MusicPlayer", "player")).getState());
		assertEquals(Player.CLOSED, opening.getState()); // the boss fight's track replaced it

		// a fade wider than the one before it covers its whole width
		Host.serially(() -> {
			Graphics g = Image.createImage(GameConfig.screenWidth, 4).getGraphics();
			Host.call("unnamed.UiUtil", "fillFade", g, 0, 0, 100, 4, 0, 77);
			return Host.call("unnamed.UiUtil", "fillFade", g, 0, 0, GameConfig.screenWidth, 4, 0, 77);
		});
	}
}
