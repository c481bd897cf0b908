/*
 * Static drawing helpers shared by the screens: loading a resource image with an error alert on
 * failure, copying part of a sprite sheet unrotated to a top-left anchor, drawing character codes
 * as text over a shadow, and wrapping an index into a count.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        }
        catch (IOException e) {
            GameCanvas.showError(new StringBuffer().append("Can't load ").append(path).toString());
            return null;
        }
    }

    public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int srcX, int srcY) {
        g.drawRegion(image, srcX, srcY, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // text codes drawn in the current colour over a one-pixel shadow
    public static void drawText(Graphics g, int[] text, int x, int y, int anchor, int shadowColor, Font font) {
        String line = new String(chars(text));
        // The caller's colour is the text colour, so it is saved before the shadow colour replaces
        // it; the shadow is drawn first so the text lies on top.
        int color = g.getColor();
        g.setFont(font);
        g.setColor(shadowColor);
        g.drawString(line, x + 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(line, x, y, anchor);
    }

    public static char[] chars(int[] text) {
        char[] chars = new char[text.length];
        for (int i = 0; i < text.length; ++i) {
            chars[i] = (char) text[i];
        }
        return chars;
    }

    public static int wrapIndex(int index, int count) {
        // Works for negative indexes too: index -1, count 5 gives (-1 + 5) % 5 = 4, and index 7
        // gives 2; a count of 0 throws ArithmeticException.
        return (index % count + count) % count;
    }
}
