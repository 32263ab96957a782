/*
 * Builds a single shared Game and Display for the MIDlet and shows the game on start; destroyApp
 * drops the game, clears the screen and tells the platform the MIDlet has ended.
 */
package game.logic;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	public static GameMidlet instance;

	public static Game world;

	private static Display display;

	protected void destroyApp(boolean arg0) {
		if (world != null) {
			world = null;
		}
		System.gc();
		display.setCurrent(null);
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		display.setCurrent(world);
	}

	/**
	 * The static fields outlive this object, so the game and display are created only once.
	 */
	public GameMidlet() {
		instance = this;
		if (world == null) {
			world = new Game(this);
		}
		if (display == null) {
			display = Display.getDisplay(this);
		}
	}

}
