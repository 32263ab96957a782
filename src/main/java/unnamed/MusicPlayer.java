/*
 * Plays MIDI tracks through one static Player that every instance shares. loadTrack builds,
 * realizes, prefetches and sets looping on a player only when none exists, and start then plays
 * it. stop and release must run before another track can be loaded, because release is the only
 * code that clears the shared player.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Midi
 * loadTrack(boolean flag, int whichTrack);
 * start(boolean doLoop);
 * release();
 * stop();
 */
public final class MusicPlayer {

    private static Player player;

    private static String[] trackPaths = {"/0.mid", "/1.mid", "/2.mid", "/3.mid", "/4.mid", "/5.mid"};

    // 预加载
    public final void loadTrack(boolean flag, int whichTrack) {
        if (player == null) {
            try {
                // whichTrack indexes trackPaths, so 0 to 5 open /music/0.mid to /music/5.mid; any
                // exception during setup is swallowed without a message.
                MusicPlayer.player =
                        Manager.createPlayer(getClass().getResourceAsStream("/music" + trackPaths[whichTrack]), "audio/midi");
                player.realize();
                player.prefetch();
                // A loop count of -1 makes the track repeat indefinitely once started.
                player.setLoopCount(-1);
            } catch (Exception e) {
            }
        }
    }

    // 停止并释放当前音乐，然后预加载第5首
    public final void playTrack(int trackType) {
        // Clearing the shared player first is what lets the loadTrack call below create a new one.
        stop();
        release();
        loadTrack(true, 5);
    }

    public static void start(boolean doLoop) {
        // Nothing plays when doLoop is false; the repeating itself comes from the loop count set
        // in loadTrack.
        if (player != null && doLoop) {
            try {
                player.start();
            } catch (Exception e) {
            }
        }
    }

    public static void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException mediaexception) {
                mediaexception.printStackTrace();
            }
        }
    }

    public static void release() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
