/*
 * Plays a branching story read by ScenarioLoader. enterScene parses one scene's lines into wrapped
 * text, choices with their target scenes, or an aim, then either redraws the game screen or asks
 * the canvas to switch to it and run the game loop. play runs on the canvas worker thread and
 * moves the AxisIndicator bars while an aim is shown. Keys move the choice, stop the bars one
 * after the other or follow a choice; a hit on the aim goes to the hit scene and raises
 * sceneLevel, which shortens the next swing. The scene tables, choice and stage are static fields
 * shared by these methods and paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameState {
    // 1 a scene's text and choices, 2 the across bar swings, 3 the up/down bar swings
    public static int state = 0;
    // aims hit in this run: each makes the next swing faster
    public static int sceneLevel = 0;
    public static int arcadeLevel = 0;
    public static int arcadeScene = 0;
    public static boolean stopGame = true;
    public static boolean inProgress = false;
    public static boolean showingGame = false;
    public static ScenarioLoader scenario = null;
    private static int[][] textLines = new int[0][];
    private static int[][] choiceTexts = new int[0][];
    private static int[] choiceTargets = new int[0];
    private static int choice = 0;
    private static int hitScene = 0;
    private static int missScene = 0;
    private static int basePeriod = 0;

    /**
     * Scene 1 is where the story starts, since scene 0 holds the title; passing false keeps the
     * aims hit so far and so the swing speed.
     */
    public static void startGame(boolean fromStart) {
        if (fromStart) {
            sceneLevel = 0;
        }
        enterScene(1);
    }

    // scenario lines: "n>text" a choice leading to scene n, "*hit miss" an aim, any other line the scene's text;
    // a scene with neither choice nor aim is an ending
    public static void enterScene(int scene) {
        if (scenario == null) {
            // The scenario is loaded lazily from ScenarioLoader.path, the file loaded last.
            ScenarioLoader.load(ScenarioLoader.path);
        }
        if (GameCanvas.pendingImage == null) {
            GameCanvas.pendingImage = Draw.loadImage("/game.png");
        }
        inProgress = true;
        state = 1;
        choice = 0;
        Vector text = new Vector();
        Vector choices = new Vector();
        Vector targets = new Vector();
        int[][] lines = scenario.scenes[scene];
        for (int i = 0; i < lines.length; ++i) {
            String line = new String(Draw.chars(lines[i]));
            // Example lines: "3>Go left" has its mark at 1, so it is a choice leading to scene 3
            // with the text "Go left"; "*4 5" is an aim with hit scene 4 and miss scene 5; "Note >
            // x" is text because it does not start with a digit.
            int mark = line.indexOf('>');
            if (line.startsWith("*")) {
                int space = line.indexOf(' ');
                hitScene = Integer.parseInt(line.substring(1, space));
                missScene = Integer.parseInt(line.substring(space + 1).trim());
                state = 2;
            } else if (mark > 0 && Character.isDigit(line.charAt(0))) {
                targets.addElement(new Integer(Integer.parseInt(line.substring(0, mark))));
                choices.addElement(SpriteRenderer.skip(lines[i], mark + 1));
            } else {
                // Text lines are wrapped to 124 pixels and each wrapped part becomes its own line
                // on screen.
                int[][] wrapped = Fonts.normalFont.wrap(lines[i], 124, Fonts.textColor, Fonts.shadowColor);
                for (int j = 0; j < wrapped.length; ++j) {
                    text.addElement(wrapped[j]);
                }
            }
        }
        textLines = new int[text.size()][];
        text.copyInto(textLines);
        choiceTexts = new int[choices.size()][];
        choices.copyInto(choiceTexts);
        choiceTargets = new int[targets.size()];
        for (int i = 0; i < choiceTargets.length; ++i) {
            choiceTargets[i] = ((Integer) targets.elementAt(i)).intValue();
        }
        // If a scene holds more than one aim line, the last one sets the hit and miss scenes.
        AxisIndicator.enabled = state == 2;
        if (state == 2) {
            // The period is captured once, at the first aim, so speeding up is always worked out
            // from the first period and never compounds: with 1200 ms it is 1200 at level 0, 2400
            // / 3 = 800 at level 1 and 600 at level 2.
            if (basePeriod == 0) {
                basePeriod = AxisIndicator.swingPeriod;
            }
            AxisIndicator.swingPeriod = basePeriod * 2 / (2 + sceneLevel);
            // The first aim reached is remembered, with its level, as the arcade entry point; it
            // stays until arcadeEnabled is cleared elsewhere.
            if (!GameCanvas.arcadeEnabled) {
                arcadeScene = scene;
                arcadeLevel = sceneLevel;
                GameCanvas.arcadeEnabled = true;
            }
        }
        AxisIndicator.drawn = false;
        if (showingGame) {
            GameCanvas.refresh();
        } else {
            // Because the worker takes a pending state before queued commands, the switch to the
            // game screen runs first and command 6 then starts the loop.
            GameCanvas.instance.setState(4, 2);
            GameCanvas.instance.sendCommand(6);
        }
    }

    // the game loop, on the canvas's thread until stopGame
    public static void play() throws InterruptedException {
        // Each round copies the swing and moves the bars, every half animBaseInterval; the loop
        // ends only when something sets stopGame.
        stopGame = false;
        while (!stopGame) {
            if (AxisIndicator.enabled) {
                AxisIndicator.copySwing();
                AxisIndicator.swing();
            }
            Thread.sleep(MenuScreen.animBaseInterval / 2);
        }
    }

    public static void reset() {
        // Clears the run, but leaves the arcade entry and basePeriod as they are.
        stopGame = true;
        inProgress = false;
        showingGame = false;
        state = 0;
        sceneLevel = 0;
        AxisIndicator.enabled = false;
        GameCanvas.pendingImage = null;
    }

    public static void paint(Graphics graphics) {
        // Once the bars have been drawn, repaints during an aim redraw only the bars and skip the
        // text, unless a transition is running.
        if (AxisIndicator.drawn && state >= 2 && !Transition.active) {
            AxisIndicator.redrawBars(graphics);
            return;
        }
        // When drawOverlay returns false, nothing more of this frame is drawn.
        if (!Transition.drawOverlay(graphics)) return;
        int y = 2;
        for (int i = 0; i < textLines.length; ++i, y += Fonts.normalFont.height) {
            Fonts.normalFont.draw(graphics, textLines[i], 64, y, Graphics.TOP | Graphics.HCENTER);
        }
        if (state >= 2) {
            // the aim's area holds every place the bars swing to
            int half = AxisIndicator.swingAmplitude * 3 + 4;
            graphics.setColor(AxisIndicator.clearColor);
            // With an amplitude of 10 the half size is 34, a 68-pixel square around the point
            // offset from (64, 64).
            graphics.fillRect(64 + AxisIndicator.offsetX - half, 64 + AxisIndicator.offsetY - half, half * 2, half * 2);
            AxisIndicator.drawBars(graphics);
        }
        // The choices continue from the y where the text ended, below the text lines.
        for (int i = 0; i < choiceTexts.length; ++i, y += Fonts.normalFont.height) {
            (i == choice ? Fonts.selectedFont : Fonts.normalFont).draw(graphics, choiceTexts[i], 64, y, Graphics.TOP | Graphics.HCENTER);
        }
        Transition.drawBars(graphics);
    }

    public static void handleKey(int keyCode) {
        if (Transition.active) return;
        if (keyCode == GameCanvas.softKey1 || keyCode == GameCanvas.softKey2) {
            MenuScreen.openSubMenu(true);
            return;
        }
        int action = GameCanvas.instance.getGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            // The choice is clamped to the list: with 3 choices, DOWN at choice 2 stays at 2, and
            // with none the bound -1 is lifted back to 0.
            choice = Math.max(0, Math.min(choice + (action == Canvas.UP ? -1 : 1), choiceTargets.length - 1));
            GameCanvas.refresh();
            return;
        }
        if (action != Canvas.FIRE) return;
        // FIRE stops the across bar, then judges the up/down bar, else follows the chosen choice,
        // else, in a scene with no choices, ends the loop and shows the finish screen.
        if (state == 2) {
            // the across bar stops, the up/down bar swings
            state = 3;
        } else if (state == 3) {
            AxisIndicator.enabled = false;
            if (AxisIndicator.isCentered()) {
                ++sceneLevel;
                enterScene(hitScene);
            } else {
                enterScene(missScene);
            }
        } else if (choiceTargets.length > 0) {
            enterScene(choiceTargets[choice]);
        } else {
            stopGame = true;
            GameCanvas.instance.setState(4, 7);
        }
    }
}
