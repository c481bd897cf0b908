package main;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import unnamed.AxisIndicator;
import unnamed.GameCanvas;
import unnamed.GameState;
import unnamed.MenuScreen;
import unnamed.SoundManager;

/**
 * startApp runs on first launch and again on every resume, so started separates one-time setup
 * from resume handling.
 */
public class Main extends MIDlet {
    public boolean started = false;
    /***
     * a Display drawn on the screen using setCurrent
     */
    public Display theDisplay;

    /***
     * a static pointer to the instance of the {@link MIDlet}
     */
    public static Main currentMidlet;

    /***
     * a GameCanvas drawn using Display.setCurrent()         
     */
    private GameCanvas canvas = null;

    public void startApp() {
        if (!started) {
            started = true;
            currentMidlet = this;
            // get display, create game canvas
            theDisplay = Display.getDisplay(this);
            SoundManager.init();
            canvas = new GameCanvas();
            theDisplay.setCurrent(canvas);
            //start GameCanvas                        
            canvas.start();
        } else {
            // resume after paused
            AxisIndicator.drawn = false;
            // Resumes only a player that exists and is not already playing. The null check matters
            // because destroyApp clears the player.
            if (GameCanvas.soundReady && SoundManager.soundEnabled && SoundManager.player != null && SoundManager.player.getState() != Player.STARTED) {
                // sound is set up and enabled, but the player is not started
                SoundManager.resume();
            }
        }
    }

    public void pauseApp() {
        // pause music
        if (GameCanvas.soundReady && SoundManager.soundEnabled && SoundManager.player != null && SoundManager.player.getState() == Player.STARTED) {
            // sound is set up and enabled, and the player is started
            SoundManager.pause();
        }
    }

    /**
     * The player is closed first, then the canvas, menu animation and game loops are told to stop,
     * and notifyDestroyed comes last.
     */
    public void destroyApp(boolean unconditional) {
        // free sound stuff
        SoundManager.release();
        if (GameCanvas.soundReady && SoundManager.player != null) {
            try {
                SoundManager.player.stop();
                SoundManager.player.close();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when stop or close threw, so later pause and resume checks skip the player.
        SoundManager.player = null;
        // stop GameCanvas if not done so
        GameCanvas.exiting = true;
        // Ends the loop in MenuScreen.runAnimation.
        MenuScreen.stopRequested = true;
        GameState.stopGame = true;
        // notify midlet the destroyed status
        notifyDestroyed();
    }
}
