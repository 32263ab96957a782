/*
 * Runs SpriteLayer's scripted-sprite calls on the running game through Host. Two sprites are
 * spawned, one is stepped to a target and the pair is checked for collision both ways, then a
 * marker is placed and everything is removed and disposed. Game calls run between frames through
 * Host.serially.
 */
package game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CutsceneTest {
	@Test
	public void spawnedSpritesMoveAnimateCollideAndAreRemoved() throws Exception {
		Host.startPlay();
		// Spawn positions are world coordinates, so the x is taken relative to the map's current
		// offset.
		int left = Host.integer("unnamed.TileMap", "offsetX") + 100;
		Object sprite = Host.serially(() -> {
			Host.call("SpriteLayer", "spawnSprite", 20, left, 200, 0);
			Host.call("SpriteLayer", "spawnSprite", 21, left, 200, 0);
			return Host.call("SpriteLayer", "findSprite", 20);
		});
		assertEquals(left, Host.integer(sprite, "worldX"));
		// Each moveSprite call steps 5 towards left + 8. The first step leaves the sprite at left
		// + 5, 3 short, so snapToTarget still says false. After the second step it reports
		// arrival, with worldX exactly left + 8.
		Host.serially(() -> Host.call("SpriteLayer", "moveSprite", 20, 4, left + 8, 0, 5));
		assertEquals(left + 5, Host.integer(sprite, "worldX"));
		assertFalse((Boolean) Host.serially(() -> Host.call("SpriteLayer", "snapToTarget", 20, 4, left + 8, 0)));
		Host.serially(() -> Host.call("SpriteLayer", "moveSprite", 20, 4, left + 8, 0, 5));
		assertTrue((Boolean) Host.serially(() -> Host.call("SpriteLayer", "snapToTarget", 20, 4, left + 8, 0)));
		assertEquals(left + 8, Host.integer(sprite, "worldX"));

		// the attack pose of 20 reaches the body of 21, not the other way round
		Object other = Host.serially(() -> {
			Host.call("SpriteLayer", "playAnimation", 20, 3);
			return Host.call("SpriteLayer", "findSprite", 21);
		});
		assertTrue((Boolean) Host.serially(() -> Host.call("SpriteLayer", "collides", sprite, other)));
		assertFalse((Boolean) Host.serially(() -> Host.call("SpriteLayer", "collides", other, sprite)));
		// Polled between frames until sprite 20 reports the end of animation 3.
		Host.waitFor("the animation to end", 5000, () -> (Boolean) Host.call("SpriteLayer", "consumeAnimationEnd", 20, 3));

		Object marker = Host.serially(() -> {
			Host.call("SpriteLayer", "spawnSprite", 30, 0, 0, 0);
			Host.call("SpriteLayer", "moveMarker", 30, 0, 0);
			return Host.call("SpriteLayer", "findSprite", 30);
		});
		// Moving the marker to (0, 0) is expected to put it at the map offset plus 90.
		assertEquals(Host.integer("unnamed.TileMap", "offsetX") + 90, Host.integer(marker, "worldX"));

		Object sprites = Host.get("SpriteLayer", "sprites");
		// Sprite 20 was spawned first, so removing it shifts 21 down to index 0 and leaves 21 and
		// 30.
		Host.serially(() -> Host.call("SpriteLayer", "removeSprite", 20));
		assertEquals(2, Host.call(sprites, "count"));
		assertSame(other, Host.call(sprites, "get", 0));
		assertNull(Host.serially(() -> Host.call("SpriteLayer", "findSprite", 20)));
		Host.serially(() -> {
			Host.call("SpriteLayer", "removeSprite", 21);
			Host.call("SpriteLayer", "removeSprite", 30);
			return Host.call("SpriteLayer", "disposeAll");
		});
		assertEquals(0, Host.call(sprites, "count"));
		// disposeAll must also empty the resources list.
		assertEquals(0, Host.call(Host.get("SpriteLayer", "resources"), "count"));
	}
}
