package game.logic;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real GameMidlet in MicroEmulator inside the test's JVM. The game's classes are loaded by
 * MicroEmulator's class loader, so the tests reach them by name and reflection; actions run on the
 * host's event thread, between two frames.
 */
final class Host {
	/**
	 * One emulator serves the whole JVM. Later tests find the game in whatever state earlier tests
	 * left it.
	 */
	static MIDlet midlet;

	static synchronized void start() throws Exception {
		if (midlet != null) {
			return;
		}
		// Daemon thread, so the running emulator never keeps the test JVM alive.
		Thread host = new Thread(() -> Headless.main(new String[] { "--device", "dev/device.xml", "game.logic.GameMidlet" }));
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 30000;
		// midlet is assigned first in the condition because world() resolves classes through
		// midlet's class loader.
		while ((midlet = MIDletBridge.getCurrentMIDlet()) == null || world() == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("MIDlet did not start");
			}
			Thread.sleep(50);
		}
	}

	static Class<?> type(String name) throws ClassNotFoundException {
		// Game classes must come from the MIDlet's loader. The test's own game.logic classes are a
		// different type identity. Names without a dot default to game.logic.
		return midlet.getClass().getClassLoader().loadClass(name.indexOf('.') < 0 ? "game.logic." + name : name);
	}

	/** A new Equipment, Item or Quest of that id. */
	static Object make(String type, int id) throws Exception {
		return type(type).getConstructor(int.class).newInstance(id);
	}

	static Object world() throws Exception {
		return get("GameMidlet", "world");
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// Walks up the superclasses and takes the first match, so a subclass field hides a
		// same-named field above it.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A static field when target is a class name, else a field of the object. */
	static Object get(Object target, String name) throws Exception {
		if (target instanceof String) {
			return field(type((String) target), name).get(null);
		}
		return field(target.getClass(), name).get(target);
	}

	static int integer(Object target, String name) throws Exception {
		return ((Number) get(target, name)).intValue();
	}

	static void set(Object target, String name, Object value) throws Exception {
		if (target instanceof String) {
			field(type((String) target), name).set(null, value);
		} else {
			field(target.getClass(), name).set(target, value);
		}
	}

	/** Calls the method of that name and argument count, static when target is a class name. */
	static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof String ? type((String) target) : target.getClass();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// Matches on name and argument count only. The first overload found wins, and
				// arguments must box to its parameter types.
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof String ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Runs the action on the host's event thread, between two frames of the game. */
	static <T> T serially(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<>(action);
		Display.getDisplay(midlet).callSerially(task);
		// Failures inside the action surface as ExecutionException, and a stuck event thread as a
		// timeout after 10 seconds.
		return task.get(10, TimeUnit.SECONDS);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, long millis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Each check runs on the event thread, so it never reads state halfway through a frame.
		while (!serially(condition::holds)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(40);
		}
	}

	static int gameState() throws Exception {
		return integer("Game", "gameState");
	}

	static void press(int keyCode) throws Exception {
		serially(() -> call(world(), "keyPressed", keyCode));
	}

	static void release() throws Exception {
		serially(() -> call(world(), "keyReleased", 0));
	}

	/** Starts the game and skips the opening with key 0: play begins on stage (0, 1). */
	static void startPlay() throws Exception {
		start();
		// State 0 means an earlier test already reached play, so the opening is not waited for
		// again.
		if (gameState() == 0) {
			return;
		}
		waitFor("the opening", 60000, () -> gameState() == 4);
		press(Canvas.KEY_NUM0);
		release();
		waitFor("play", 60000, () -> gameState() == 0);
	}
}
