/*
 * Paints the start-up screen: a splash on white until loading is flagged, then the background with
 * a title and a progress bar. At 100 percent it shows instead one or two prompt lines, and only
 * when GameCanvas.promptShown is set. finish() hands the background image to GameCanvas and opens
 * the language menu once progress is exactly 100 and loaded is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen {
    public static int[] titleText = null;
    public static int[] line1Text = null;
    public static int[] line2Text = null;
    public static int barHalfWidth = 0;
    public static int barHeight = 0;
    public static int durationMs = 1500;
    public static boolean loaded = false;
    public static int progressPercent = 0;
    public static Image backgroundImage = null;
    public static Image splashImage = null;

    public static void paint(Graphics g) {
        System.gc();
        if (loaded && backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (progressPercent >= 100) {
                if (GameCanvas.promptShown) {
                    g.setColor(Palette.colorWhite);
                    // A missing or empty second line centres the single line on y 64. Otherwise
                    // the two lines sit one large-font height apart around the centre.
                    if (line2Text == null || line2Text.length == 0) {
                        Draw.drawText(g, line1Text, 64, 64 - (Fonts.largeFont.height / 2) + 1,
                            Graphics.TOP | Graphics.HCENTER, Palette.colorBlack, Fonts.font);
                    } else {
                        Draw.drawText(g, line1Text, 64, 64 - Fonts.largeFont.height + 1,
                            Graphics.TOP | Graphics.HCENTER, Palette.colorBlack, Fonts.font);
                        Draw.drawText(g, line2Text, 64, 65, Graphics.TOP | Graphics.HCENTER, Palette.colorBlack, Fonts.font);
                    }
                }
                return;
            }
            g.setColor(Palette.colorWhite);
            Draw.drawText(g, titleText, 64, 64, Graphics.BOTTOM | Graphics.HCENTER, Palette.colorBlack, Fonts.font);
            g.setColor(Palette.colorBlack);
            // The black outline and the white frame around it together form a two-tone border, and
            // the fill goes inside both.
            g.drawRect(64 - barHalfWidth - 1, 64 + barHeight + 1, (barHalfWidth + 2) * 2 - 3, barHeight + 1);
            g.setColor(Palette.colorWhite);
            g.drawRect(64 - barHalfWidth - 2, 64 + barHeight - 1 + 1, (barHalfWidth + 2) * 2 - 1, barHeight + 3);
            // The fill width scales linearly: barHalfWidth 40 at 50 percent gives 50*80/100 = 40
            // pixels.
            g.fillRect(64 - barHalfWidth, 64 + barHeight - 1 + 2 + 1, progressPercent * (barHalfWidth * 2) / 100, barHeight);
        } else if (splashImage != null) {
            g.setColor(Palette.colorWhite);
            g.fillRect(0, 0, 128, 128);
            g.drawImage(splashImage, 64, 64, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public static void finish() {
        if (progressPercent == 100 && loaded) {
            GameCanvas.loaded = true;
            // Clearing the reference lets the splash image be garbage-collected, since paint() no
            // longer needs it.
            LoadingScreen.splashImage = null;
            GameCanvas.titleImage = backgroundImage;
            GameCanvas.background = backgroundImage;
            MenuScreen.openLanguageMenu();
        }
    }
}
