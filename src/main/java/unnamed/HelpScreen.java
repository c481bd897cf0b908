/*
 * Shows a scrollable page of either help or about lines. show pushes the current state onto
 * GameCanvas.history and picks the lines, paint draws the visible window starting at scrollIndex
 * with animated scroll arrows, and handleKey moves the window or, on FIRE, pops the history to go
 * back.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen {

    public static int fieldHeight;
    public static int textWidth;
    public static int lineGap = 0;
    public static int[][] helpLines = null;
    public static int[][] aboutLines = null;
    public static int[][] activeLines = null;
    public static int scrollIndex = 0;
    public static int visibleCount = 0;
    public static int topPadding = 1;



    public static void show(int type) {
        GameCanvas.history.addElement(new Integer(GameCanvas.currentState));
        // MenuScreen passes 5 for instructions and 4 for about; any value other than 5 selects the
        // about lines.
        activeLines = type == 5 ? helpLines : aboutLines;
        scrollIndex = 0;
        GameCanvas.instance.setState(4, 5);
    }

    public static void paint(Graphics graphics) {
        if (!Transition.drawOverlay(graphics)) return;
        graphics.setColor(Palette.colorBlack);
        for (int i = 0; i < visibleCount && i < activeLines.length; ++i) {
            int[] line;
            SpriteRenderer renderer;
            // A line whose first code equals Fonts.headingMarker loses that code and is drawn with
            // the selected font as a heading.
            if ((line = activeLines[i + scrollIndex]) != null && line.length > 0 && (line[0] & 0xFF) == Fonts.headingMarker) {
                line = SpriteRenderer.skip(line, 1);
                renderer = Fonts.selectedFont;
            } else {
                renderer = Fonts.normalFont;
            }
            int y;
            // Lines lying wholly outside the band of Transition.barHalf rows above and below the
            // screen centre are skipped.
            if ((y = 64 - fieldHeight + topPadding + i * (Fonts.normalFont.height + lineGap)) + Fonts.normalFont.height <= 64 - Transition.barHalf || y >= 64 + Transition.barHalf) continue;
            // The centre is shifted left by a quarter of the arrow image width to keep text clear
            // of the scroll arrows at the right edge.
            renderer.draw(graphics, line, 64 - GameCanvas.arrowImage.getWidth() / 4, y, Graphics.TOP | Graphics.HCENTER);
        }
        if (scrollIndex > 0) {
            Draw.drawRegion(graphics, GameCanvas.arrowImage, 128 - GameCanvas.arrowImage.getWidth() / 2 - 2, 64 - fieldHeight + MenuScreen.animPhase / 2, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, 0, GameCanvas.arrowImage.getHeight() / 2);
        }
        // Scrolling stops at activeLines.length - visibleCount; with 20 lines and 8 visible,
        // scrollIndex runs from 0 to 12, and handleKey keeps the same bound.
        if (scrollIndex < activeLines.length - visibleCount) {
            Draw.drawRegion(graphics, GameCanvas.arrowImage, 128 - GameCanvas.arrowImage.getWidth() / 2 - 2, 64 + fieldHeight - GameCanvas.arrowImage.getHeight() / 2 - MenuScreen.animPhase / 2, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2);
        }
        Transition.drawBars(graphics);
    }

    public static void handleKey(int keyCode) {
        if (Transition.active) return;
        switch (GameCanvas.instance.getGameAction(keyCode)) {
            case Canvas.UP: {
                if (scrollIndex > 0) {
                    --scrollIndex;
                }
                GameCanvas.refresh();
                break;
            }
            case Canvas.DOWN: {
                if (scrollIndex < activeLines.length - visibleCount) {
                    ++scrollIndex;
                }
                GameCanvas.refresh();
                break;
            }
            case Canvas.FIRE: {
                // FIRE returns to the state that show saved on the history stack.
                GameCanvas.instance.setState(4, ((Integer) GameCanvas.history.pop()).intValue());
            }
        }
    }
}
