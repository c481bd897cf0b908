/*
 * Drives the running game by key presses the way a player would. press hands a key to the canvas
 * and waits until the bar transition and the menu carousel have settled, and aim waits for the
 * swinging bar before firing. All tests share one MIDlet and its static state, so each one starts
 * where the one before left off: loading, language and music menus, help, options, two story
 * endings, arcade, pause, host pause, error alerts, and exit last. A few tests call the game's
 * classes directly to check wrapping, the aim's dead zone and the transition.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import main.Main;

// The MIDlet runs once in MicroEmulator's headless host; the tests play it in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Key codes handed straight to keyPressed; the tests rely on the host mapping the first five
     * to the game actions of the same names.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;

    @BeforeClass
    public static void startMidlet() {
        // The system class loader is used so the MIDlet's classes are the same ones whose static
        // fields the tests read.
        Headless.main(new String[]{"--usesystemclassloader", "main.Main"});
    }


    // presses a key, then waits while the transition and the carousel move
    static void press(int key) throws InterruptedException {
        GameCanvas.instance.keyPressed(key);
        // The first pause gives the worker thread time to take the posted state before
        // Transition.active is checked, and waiting stops after 5 seconds whatever the state.
        Thread.sleep(150);
        long end = System.currentTimeMillis() + 5000;
        while ((Transition.active || MenuScreen.focusIndex != MenuScreen.selectedIndex) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    static String text(int[] codes) {
        return new String(Draw.chars(codes));
    }

    // fires when the swinging bar is in (hit) or far out of (miss) the winning area
    static void aim(boolean hit) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // A hit waits until the offset is within deadZone - 1 of the centre, a miss until it is
        // within one pixel of the amplitude: with a dead zone of 5 a hit fires at offsets from -4
        // to 4.
        while (hit ? Math.abs(AxisIndicator.swingOffset) > AxisIndicator.deadZone - 1
                : Math.abs(AxisIndicator.swingOffset) < AxisIndicator.swingAmplitude - 1) {
            assertTrue("the bar swings", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        Thread.sleep(MenuScreen.animBaseInterval);
        press(FIRE);
    }

    @Test
    public void a_loadingScreenThenLanguageMenu() throws InterruptedException {
        press(FIRE);
        assertEquals("a key before the bar is full is ignored", 1, GameCanvas.currentState);
        while (LoadingScreen.progressPercent < 100) {
            Thread.sleep(20);
        }
        boolean shown = GameCanvas.promptShown;
        long end = System.currentTimeMillis() + 1000;
        // A change of promptShown shows the worker has reached the blinking loop, after which a
        // key finishes the loading screen.
        while (shown == GameCanvas.promptShown) {
            assertTrue("the prompt blinks", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        press(FIRE);
        assertEquals(3, GameCanvas.currentState);
        assertEquals("English", text(MenuScreen.langTexts[0]));
        assertEquals("Deutsch", text(MenuScreen.langTexts[1]));
    }

    @Test
    public void b_secondLanguageThenMusicOn() throws InterruptedException {
        // RIGHT and FIRE pick the second language; the next menu offers music, where RIGHT and
        // FIRE switch it on.
        press(RIGHT);
        press(FIRE);
        assertEquals("Musik aus", text(MenuScreen.musicOffText));
        press(RIGHT);
        press(FIRE);
        assertEquals(Player.STARTED, SoundManager.player.getState());
        assertEquals("Spielen", text(MenuScreen.startText));
        assertEquals("Der Leuchtturm", text(GameState.scenario.scenes[0][0]));
        assertEquals(0, MenuScreen.selectedIndex);
    }

    @Test
    public void c_instructionsScrollAndGoBack() throws InterruptedException {
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        assertEquals(5, GameCanvas.currentState);
        // assertSame checks that the help screen shows the help text itself and not another set of
        // lines.
        assertSame(HelpScreen.helpLines, HelpScreen.activeLines);
        assertEquals(Fonts.headingMarker, HelpScreen.helpLines[0][0]);
        press(UP);
        assertEquals(0, HelpScreen.scrollIndex);
        // Pressing DOWN once for every line goes past the end, so the scroll must stop at the last
        // full page.
        for (int i = 0; i < HelpScreen.helpLines.length; ++i) {
            press(DOWN);
        }
        assertEquals(HelpScreen.helpLines.length - HelpScreen.visibleCount, HelpScreen.scrollIndex);
        press(FIRE);
        assertEquals(3, GameCanvas.currentState);
        assertEquals(2, MenuScreen.selectedIndex);
    }

    @Test
    public void d_optionsFlipMusic() throws InterruptedException {
        press(LEFT);
        press(FIRE);
        assertEquals(6, GameCanvas.currentState);
        press(DOWN);
        // Switching music off stops the player, which in MMAPI goes back from STARTED to
        // PREFETCHED.
        press(FIRE);
        assertFalse(SoundManager.soundEnabled);
        assertEquals(Player.PREFETCHED, SoundManager.player.getState());
        press(RIGHT);
        assertEquals(Player.STARTED, SoundManager.player.getState());
        Player player = SoundManager.player;
        SoundManager.player = null; // as when the host could not make the player
        // Two flips with no player turn the sound off and on again, and the host pause and resume
        // must pass without a player too.
        press(FIRE);
        press(FIRE);
        Main.currentMidlet.pauseApp();
        Main.currentMidlet.startApp();
        SoundManager.player = player;
        assertTrue(SoundManager.soundEnabled);
        // UP returns to the OK item, whose FIRE pops the history back to the menu.
        press(UP);
        press(FIRE);
        assertEquals(3, GameCanvas.currentState);
        assertEquals(1, MenuScreen.selectedIndex);
    }

    @Test
    public void e_storyTwoEndings() throws InterruptedException {
        press(LEFT);
        press(FIRE);
        assertEquals(2, GameCanvas.currentState);
        assertTrue(GameState.inProgress);
        // The second choice of the first scene is an ending; FIRE there shows the finish screen
        // and FIRE again returns to the menu with the run reset.
        press(DOWN);
        press(FIRE);
        assertEquals("an ending: no aim", 1, GameState.state);
        press(FIRE);
        assertEquals(7, GameCanvas.currentState);
        assertEquals("Ende", text(FinishScreen.endText));
        press(FIRE);
        assertEquals(3, GameCanvas.currentState);
        assertFalse(GameState.inProgress);
        // Starting again and taking the first choice reaches the aim; two misses go through both
        // bars to the miss scene.
        press(FIRE);
        press(FIRE);
        assertEquals("the other choice leads to the aim", 2, GameState.state);
        aim(false);
        assertEquals(3, GameState.state);
        aim(false);
        assertEquals("the miss scene is the other ending", 1, GameState.state);
        assertEquals(0, GameState.sceneLevel);
        press(FIRE);
        press(FIRE);
        assertEquals(3, GameCanvas.currentState);
    }

    @Test
    public void f_arcadeEntersTheAimAndHitsSpeedUp() throws InterruptedException {
        // The aim reached in the previous test set the arcade entry to scene 2 and put the arcade
        // item first in the menu.
        assertTrue(GameCanvas.arcadeEnabled);
        assertEquals(2, GameState.arcadeScene);
        assertEquals(MenuScreen.arcadeText, MenuScreen.menuWithArcade[0]);
        press(FIRE);
        assertEquals(2, GameCanvas.currentState);
        assertEquals(2, GameState.state);
        int period = AxisIndicator.swingPeriod;
        // Two hits stop both bars in the winning area, so the level rises to 1 and the next aim's
        // period is two thirds of the first one.
        aim(true);
        aim(true);
        assertEquals(1, GameState.sceneLevel);
        assertEquals("the hit scene is the next aim", 2, GameState.state);
        assertTrue("the next swing is faster", AxisIndicator.swingPeriod < period);
    }

    @Test
    public void g_pauseContinueThenMainMenu() throws InterruptedException {
        // The soft key opens the menu and stops the game loop; FIRE continues, and the pause lets
        // command 6 start the loop again.
        press(SOFT);
        assertEquals(3, GameCanvas.currentState);
        assertTrue(GameState.stopGame);
        press(FIRE);
        assertEquals(2, GameCanvas.currentState);
        assertEquals("back to the same aim", 2, GameState.state);
        Thread.sleep(200);
        assertFalse("the game loop runs again", GameState.stopGame);
        // The item reached by LEFT from the soft-key menu ends the run and clears the arcade
        // entry.
        press(SOFT);
        press(LEFT);
        press(FIRE);
        assertEquals(3, GameCanvas.currentState);
        assertFalse(GameState.inProgress);
        assertFalse(GameCanvas.arcadeEnabled);
        assertEquals(MenuScreen.startText, MenuScreen.mainMenu[0]);
    }

    @Test
    public void h_hostPauseAndResume() {
        // drawn is set first so the test can see that resuming forces a full repaint.
        AxisIndicator.drawn = true;
        Main.currentMidlet.pauseApp();
        assertEquals(Player.PREFETCHED, SoundManager.player.getState());
        Main.currentMidlet.startApp();
        assertEquals(Player.STARTED, SoundManager.player.getState());
        assertFalse(AxisIndicator.drawn);
    }

    @Test
    public void i_missingFilesShowAnError() {
        // A missing scenario shows an alert and leaves the scenario loaded before in place; the
        // canvas is made current again for the tests that follow.
        TextResources.loadFile("/missing.txt");
        Alert alert = (Alert) Main.currentMidlet.theDisplay.getCurrent();
        assertEquals("Another exceprion reading text file!!", alert.getString());
        ScenarioLoader scenario = GameState.scenario;
        ScenarioLoader.load("/missing.txt");
        assertEquals("Can't read scenario /missing.txt", ((Alert) Main.currentMidlet.theDisplay.getCurrent()).getString());
        assertSame(scenario, GameState.scenario);
        Main.currentMidlet.theDisplay.setCurrent(GameCanvas.instance);
    }

    @Test
    public void j_wrapBreaksAtSpacesAndLineBreaks() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // In the Java literal "\\n" is a backslash and n, which encode turns into a line break;
        // every later line must fit 50 pixels or be a single word.
        int[][] lines = Fonts.normalFont.wrap(Fonts.charset.encode("#Head\\none two three four five six"), 50, 0, 0);
        assertEquals("#Head", text(lines[0]));
        StringBuffer joined = new StringBuffer();
        for (int i = 1; i < lines.length; ++i) {
            assertTrue(text(lines[i]), font.stringWidth(text(lines[i])) <= 50 || text(lines[i]).indexOf(' ') < 0);
            joined.append(i > 1 ? " " : "").append(text(lines[i]));
        }
        assertTrue(lines.length > 2);
        assertEquals("one two three four five six", joined.toString());
    }

    @Test
    public void k_aimHitsOnlyInsideTheDeadZone() {
        AxisIndicator.enabled = true;
        GameState.state = 2;
        // GameState.state selects which bar copySwing records: offsets of exactly deadZone on both
        // bars must count as centred, and one pixel more must not.
        AxisIndicator.swingOffset = -AxisIndicator.deadZone;
        AxisIndicator.copySwing();
        GameState.state = 3;
        AxisIndicator.swingOffset = AxisIndicator.deadZone;
        AxisIndicator.copySwing();
        assertTrue(AxisIndicator.isCentered());
        AxisIndicator.swingOffset = AxisIndicator.deadZone + 1;
        AxisIndicator.copySwing();
        assertFalse(AxisIndicator.isCentered());
        AxisIndicator.enabled = false;
        GameState.state = 0;
    }

    @Test(timeout = 2000)
    public void l_barsCloseWithAnUnsetSpeed() throws InterruptedException {
        int progress = Transition.progress;
        // With a downSpeed of -1 fadeOut must still return within the timeout; the progress is put
        // back afterwards.
        Transition.downSpeed = -1;
        Transition.progress = 3;
        Transition.fadeOut();
        Transition.progress = progress;
    }

    @Test
    public void z_exitDestroysTheMidlet() throws InterruptedException {
        // Named so it runs last: after exit the player field is null and the bridge no longer
        // holds this MIDlet.
        press(LEFT);
        press(FIRE);
        assertTrue(GameCanvas.exiting);
        assertEquals(null, SoundManager.player);
        assertNotSame(Main.currentMidlet, MIDletBridge.getCurrentMIDlet());
    }
}
