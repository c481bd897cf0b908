/*
 * Wraps one looping MIDI player for the music: init creates and realizes it from /music.mid, pause
 * and resume stop and start it, release frees it. pause, resume and release do nothing when the
 * player is null, as when init failed, and media errors become alerts instead of exceptions.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.Main;

public final class SoundManager {
    public static Player player = null;
    public static boolean soundEnabled = false;

    public static void init() {
        try {
            player = Manager.createPlayer(Main.currentMidlet.getClass().getResourceAsStream("/music.mid"), "audio/midi");
            player.realize();
            // A loop count of -1 repeats the music without end.
            player.setLoopCount(-1);
        }
        catch (Exception e) {
            GameCanvas.showError("Can't play the music!!");
        }
    }

    public static void pause() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        }
        catch (MediaException e) {
            GameCanvas.showError("Can't stop the music!!");
        }
    }

    public static void resume() {
        if (player == null) {
            return;
        }
        try {
            player.start();
        }
        catch (MediaException e) {
            GameCanvas.showError("Can't play the music!!");
        }
    }

    public static void release() {
        if (player != null) {
            player.deallocate();
        }
    }
}
