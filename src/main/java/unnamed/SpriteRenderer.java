/*
 * Draws lines of character codes in one font and colour over Fonts.shadowColor, and wraps code
 * arrays into lines that fit a pixel width. skip and cut copy subranges of code arrays for the
 * scenario and text code.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SpriteRenderer {
    public int height;
    private Font font;
    private int color;

    public SpriteRenderer(Font font, int color) {
        this.font = font;
        this.color = color;
        // The font's line height, which callers add to y to step from one line to the next.
        height = font.getHeight();
    }

    public void draw(Graphics g, int[] line, int x, int y, int anchor) {
        g.setColor(color);
        Draw.drawText(g, line, x, y, anchor, Fonts.shadowColor, font);
    }

    // breaks the text at its line breaks and at the spaces that keep each line within width;
    // the colours are this renderer's, given when a line is drawn
    public int[][] wrap(int[] text, int width, int textColor, int shadowColor) {
        Vector lines = new Vector();
        char[] chars = Draw.chars(text);
        int start = 0;
        int space = -1;
        // Example: for "ab cd" with "ab cd" wider than width but "ab" within it, the space at 2 is
        // recorded, and at i = 4 the line "ab" is cut and the next starts at 3. A word with no
        // earlier space on its line is never split, even when it is wider than width.
        for (int i = 0; i <= text.length; ++i) {
            if (i == text.length || text[i] == '\n') {
                lines.addElement(cut(text, start, i));
                start = i + 1;
                space = -1;
            } else if (text[i] == ' ') {
                space = i;
            } else if (space > start && font.charsWidth(chars, start, i + 1 - start) > width) {
                lines.addElement(cut(text, start, space));
                start = space + 1;
                space = -1;
            }
        }
        int[][] result = new int[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    public static int[] skip(int[] line, int n) {
        return cut(line, n, line.length);
    }

    static int[] cut(int[] line, int from, int to) {
        // Copies codes from up to but not including to; to below from throws
        // NegativeArraySizeException.
        int[] part = new int[to - from];
        System.arraycopy(line, from, part, 0, part.length);
        return part;
    }
}
