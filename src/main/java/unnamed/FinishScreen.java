/*
 * Draws the end screen and waits for FIRE to leave it. paint shows the scenario's first scene line
 * as a title above the end text, and handleKey tears down the finished game and reopens the main
 * menu with focus reset; both do nothing while a transition runs.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class FinishScreen {

    public static int textOffset;

    public static int margin;

    public static int[] endText;

    public static void paint(Graphics graphics) {
        if (!Transition.drawOverlay(graphics)) return;
        int titleY = 64 - textOffset + margin;
        int endY;
        // The title is drawn only when a scenario exists and its first scene line does not begin
        // with the first code of the encoded "(-)"; otherwise the end text alone sits half a font
        // height below centre.
        if (GameState.scenario != null && GameState.scenario.scenes[0][0][0] != Fonts.charset.encode("(-)")[0]) {
            Fonts.menuFont.draw(graphics, GameState.scenario.scenes[0][0], 64, titleY, Graphics.TOP | Graphics.HCENTER);
            endY = 64 + textOffset - margin;
        } else {
            endY = 64 + Fonts.menuFont.height / 2;
        }
        Fonts.menuFont.draw(graphics, endText, 64, endY, Graphics.BOTTOM | Graphics.HCENTER);
        Transition.drawBars(graphics);
    }

    public static void handleKey(int keyCode) {
        if (Transition.active) return;
        switch (GameCanvas.instance.getGameAction(keyCode)) {
            case Canvas.FIRE: {
                GameState.stopGame = true;
                GameState.scenario = null;
                GameState.inProgress = false;
                GameCanvas.pendingImage = null;
                System.gc();
                MenuScreen.open(true);
            }
        }
    }
}
