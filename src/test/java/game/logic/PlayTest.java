/*
 * Drives the started game with key presses and pinned positions: skipping the opening, killing a
 * monster, restarting a sprite animation and scrolling the camera.
 */
package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {
	@Test
	public void keyZeroSkipsTheOpeningToPlay() throws Exception {
		Host.startPlay();
		assertEquals(0, Host.integer("Game", "kills"));
		assertEquals(5, Host.call(Host.get("unnamed.ActorManager", "monsterPool"), "count"));
	}

	@Test
	public void aMonsterHitOftenEnoughDiesAndCountsAsAKill() throws Exception {
		Host.startPlay();
		Object pool = Host.get("unnamed.ActorManager", "monsterPool");
		Object monster = Host.serially(() -> Host.call(pool, "get", 0));
		int kills = Host.integer("Game", "kills");
		Host.press(Canvas.KEY_NUM5);
		Host.waitFor("the monster to die", 20000, () -> {
			Object player = Host.get("Game", "player");
			// Key 5 stays held while, on every poll, the player is re-placed 20 pixels left of the
			// monster in screen coordinates (world x minus map offset) on its row. This keeps the
			// attacks landing until it dies.
			Host.set(player, "x", Host.integer(monster, "worldX") - Host.integer("unnamed.TileMap", "offsetX") - 20);
			Host.set(player, "y", Host.integer(monster, "worldY"));
			return (Boolean) Host.get(monster, "dead");
		});
		Host.release();
		assertEquals(kills + 1, Host.integer("Game", "kills"));
		// The dead monster leaves the pool, taking it from 5 to 4.
		assertEquals(4, Host.call(pool, "count"));
	}

	@Test
	public void aSpriteSwitchedToAShorterAnimationStartsItOver() throws Exception {
		Host.startPlay();
		assertEquals(1, (int) Host.serially(() -> {
			Object sprite = Host.type("unnamed.Sprite").getConstructor(int.class, int.class).newInstance(GameConfig.screenWidth, GameConfig.screenHeight);
			Host.call(sprite, "loadSpriteFile", "boy", true);
			Host.call(sprite, "setAnimation", 3); // six frames
			Host.call(sprite, "setFrame", 5);
			Host.call(sprite, "setAnimation", 0); // four frames
			// Frame 5 does not exist in the four-frame animation, so the switch starts it over at
			// 0, and nextFrame gives 1.
			Host.call(sprite, "nextFrame");
			return Host.integer(sprite, "frameIndex");
		}));
	}

	@Test
	public void theCameraFollowsThePlayerAlongTheMap() throws Exception {
		Host.startPlay();
		Host.press(Canvas.KEY_NUM6);
		Host.waitFor("the camera", 20000, () -> Host.integer("unnamed.TileMap", "offsetX") > 0);
		Host.release();
		// Once the map scrolls, the player's screen x stays at most half the width plus 4.
		assertTrue(Host.integer(Host.get("Game", "player"), "x") <= GameConfig.screenWidth / 2 + 4);
	}
}
