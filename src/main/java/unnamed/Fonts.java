package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
    // there is no font art: texts are drawn with the host's system fonts over a one-pixel shadow
    public static final Fonts charset = new Fonts();
    public static int textColor = 0xffffff;
    public static int shadowColor = 0;
    public static int selectedColor = 0xffff00;
    // first code of a heading line in the help text
    public static int headingMarker = '#';
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static SpriteRenderer menuFont = new SpriteRenderer(font, textColor);
    public static SpriteRenderer normalFont = new SpriteRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), textColor);
    public static SpriteRenderer selectedFont = new SpriteRenderer(font, selectedColor);
    public static SpriteRenderer largeFont = new SpriteRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE), textColor);

    // a text's codes are its characters; the two characters \n in a text file stand for a line break
    public int[] encode(String text) {
        // A null text gives an empty code array rather than failing.
        if (text == null) {
            return new int[0];
        }
        int[] codes = new int[text.length()];
        int count = 0;
        for (int i = 0; i < text.length(); ++i) {
            // A backslash followed by n becomes one line-break code; a lone backslash, or one at
            // the very end, is kept as it is. The four characters a\nb give three codes.
            if (text.charAt(i) == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                codes[count++] = '\n';
                ++i;
            } else {
                codes[count++] = text.charAt(i);
            }
        }
        // Each escape turns two characters into one code, so the array is trimmed to the codes
        // written.
        return SpriteRenderer.cut(codes, 0, count);
    }
}
