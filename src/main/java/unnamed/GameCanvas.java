/*
 * Runs the whole application on one canvas. A worker thread loads images and texts behind the
 * loading screen, fills its progress bar over LoadingScreen.durationMs, then waits for work posted
 * by the key handlers. Key presses arrive on the host's event thread and go to the screen for
 * currentState; screens ask for a new state with setState or for a job with sendCommand, which
 * store the request under the canvas lock and notify the worker. The worker carries out a state
 * change with its bar transition, or a command, outside the lock, and paint picks the screen by
 * currentState.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public class GameCanvas extends Canvas implements Runnable {
    // states: 1 loading, 2 game, 3 menus, 5 instructions and about, 6 options, 7 finish
    public static GameCanvas instance = null;
    public static Image arrowImage = null;
    public static Image iconsImage = null;
    public static Image overlayImage = null;
    public static Image background = null;
    public static Image menuBackground = null;
    public static Image titleImage = null;
    public static Image pendingImage = null;
    public static boolean arcadeEnabled = false;
    public static boolean exiting = false;
    public static boolean loaded = false;
    public static boolean promptShown = false;
    public static boolean soundReady = false;
    public static boolean switching = false;
    public static Stack history = new Stack();
    public static int currentState = 1;
    public static int softKey1;
    public static int softKey2;
    // work handed from the key handlers to the canvas thread
    private int nextState = -1;
    private Vector commands = new Vector();

    public GameCanvas() {
        setFullScreenMode(true);
        instance = this;
    }

    public void start() {
        new Thread(this).start();
    }

    public void run() {
        try {
            LoadingScreen.splashImage = Draw.loadImage("/splash.png");
            refresh();
            long begin = System.currentTimeMillis();
            arrowImage = Draw.loadImage("/arrows.png");
            iconsImage = Draw.loadImage("/icons.png");
            overlayImage = Draw.loadImage("/overlay.png");
            LoadingScreen.backgroundImage = Draw.loadImage("/title.png");
            TextResources.load();
            TextResources.applyConfig();
            // Sleeps out the rest of half the loading time so the first half lasts that long even
            // when loading is quick, and Math.max stops a negative sleep when loading took longer:
            // with durationMs 2000 and 300 ms of loading, it sleeps 700 ms.
            Thread.sleep(Math.max(0, begin + LoadingScreen.durationMs / 2 - System.currentTimeMillis()));
            LoadingScreen.loaded = true;
            // The menu animation gets its own thread so it keeps moving while this thread fills
            // the bar and then blocks waiting for work.
            new Thread() {
                public void run() {
                    try {
                        MenuScreen.runAnimation();
                    }
                    catch (InterruptedException e) {
                    }
                }
            }.start();
            begin = System.currentTimeMillis();
            while (LoadingScreen.progressPercent < 100) {
                // Elapsed time as a percentage, capped at 100: 500 ms of a 2000 ms duration gives
                // 25.
                LoadingScreen.progressPercent = (int) Math.min(100, (System.currentTimeMillis() - begin) * 100 / LoadingScreen.durationMs);
                refresh();
                Thread.sleep(MenuScreen.animBaseInterval);
            }
            while (!exiting) {
                int state;
                int command = 0;
                synchronized (this) {
                    if (!loaded) {
                        // the press-a-key prompt blinks until a key finishes the loading screen
                        promptShown = !promptShown;
                        repaint();
                        wait(400);
                        continue;
                    }
                    // wait releases the lock so setState and sendCommand can post, and the loop
                    // goes back to waiting if it wakes with nothing posted.
                    while (nextState < 0 && commands.isEmpty()) {
                        wait();
                    }
                    // A pending state is taken before any queued command, and commands are taken
                    // one at a time in the order they were posted.
                    state = nextState;
                    nextState = -1;
                    if (state < 0) {
                        command = ((Integer) commands.elementAt(0)).intValue();
                        commands.removeElementAt(0);
                    }
                }
                // The work runs outside the lock so key handlers can still post while a transition
                // or the game loop runs on this thread.
                if (state >= 0) {
                    switchState(state);
                } else if (command == 6) {
                    // play blocks this thread until GameState.stopGame is set, so states and
                    // commands posted meanwhile wait in their fields until then.
                    GameState.play();
                } else if (command == 10) {
                    SoundManager.resume();
                } else if (command == 99) {
                    Main.currentMidlet.destroyApp(true);
                }
            }
        }
        catch (InterruptedException e) {
        }
    }

    // the bar transition: the old screen closes, the new one opens
    private void switchState(int state) throws InterruptedException {
        // The bars close while currentState still names the old screen, so the old screen is what
        // they close over; only then does the state change and the new screen's values get set
        // before they open.
        Transition.active = true;
        Transition.downSpeed = Transition.progress;
        Transition.fadeOut();
        currentState = state;
        GameState.showingGame = state == 2;
        if (state == 3) {
            MenuScreen.prepareItems();
        }
        // During a game the game image is the background; otherwise the menu background if there
        // is one, else the background stays as it was.
        if (GameState.inProgress) {
            background = pendingImage;
        } else if (menuBackground != null) {
            background = menuBackground;
        }
        AxisIndicator.drawn = false;
        // Each screen gives the bars their opening target; any other state, the game included,
        // uses 64.
        Transition.target = state == 3 ? MenuScreen.itemHeight : state == 5 ? HelpScreen.fieldHeight
            : state == 6 ? OptionsScreen.panelHeight : state == 7 ? FinishScreen.textOffset : 64;
        Transition.fadeIn();
        refresh();
        Transition.active = false;
    }

    // effect 4, the bar transition, is the one the screens ask for
    public synchronized void setState(int effect, int state) {
        // The effect argument is not used, and only the latest state is kept: a second call before
        // the worker takes the first replaces it.
        nextState = state;
        notify();
    }

    public synchronized void sendCommand(int command) {
        // Commands queue up in order and none is replaced, unlike states.
        commands.addElement(new Integer(command));
        notify();
    }

    public static void refresh() {
        instance.repaint();
        // serviceRepaints returns once the pending paint has run, so a caller on the worker thread
        // knows the frame is drawn before it goes on.
        instance.serviceRepaints();
    }

    public static void showError(String message) {
        Alert alert = new Alert(null, message, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        // Before the canvas exists the alert is shown alone; afterwards the display returns to the
        // canvas when it is dismissed.
        if (instance == null) {
            Main.currentMidlet.theDisplay.setCurrent(alert);
        } else {
            Main.currentMidlet.theDisplay.setCurrent(alert, instance);
        }
    }

    protected void paint(Graphics g) {
        switch (currentState) {
            case 1: LoadingScreen.paint(g); break;
            case 2: GameState.paint(g); break;
            case 3: MenuScreen.paint(g); break;
            case 5: HelpScreen.paint(g); break;
            case 6: OptionsScreen.paint(g); break;
            case 7: FinishScreen.paint(g); break;
        }
    }

    public void keyPressed(int keyCode) {
        // Keys are ignored while a state change is pending or switching is set, so a press cannot
        // act on a screen that is about to leave.
        if (nextState >= 0 || switching) return;
        switch (currentState) {
            case 1: LoadingScreen.finish(); break;
            case 2: GameState.handleKey(keyCode); break;
            case 3: MenuScreen.handleKey(keyCode); break;
            case 5: HelpScreen.handleKey(keyCode); break;
            case 6: OptionsScreen.handleKey(keyCode); break;
            case 7: FinishScreen.handleKey(keyCode); break;
        }
    }
}
