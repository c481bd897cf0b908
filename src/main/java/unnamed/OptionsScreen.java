/*
 * Shows the options list and lets the player switch the music on or off. show pushes the current
 * state on GameCanvas.history, so confirming OK pops it and switches back to whichever screen
 * opened the options. The music item is drawn with yes or no after it, from
 * SoundManager.soundEnabled.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen {
    public static String musicText;
    public static String enableSoundText;
    public static String okText;
    public static String yesText;
    public static String noText;
    public static String[] optionItems;
    public static int itemPadding;
    public static int panelHeight;
    // 0 OK or 2 music: the enable-sound item is the music item's heading
    private static int selected = 0;

    public static void show() {
        GameCanvas.history.addElement(new Integer(GameCanvas.currentState));
        selected = 0;
        GameCanvas.instance.setState(4, 6);
    }

    public static void paint(Graphics graphics) {
        if (!Transition.drawOverlay(graphics)) return;
        for (int i = 0; i < optionItems.length; ++i) {
            String text = optionItems[i];
            if (i == 2) {
                text = new StringBuffer().append(text).append(' ').append(SoundManager.soundEnabled ? yesText : noText).toString();
            }
            SpriteRenderer renderer = i == selected ? Fonts.selectedFont : Fonts.menuFont;
            // Items stack down from 64 - panelHeight + itemPadding, one font height plus padding
            // apart: with panelHeight 40, padding 4 and height 16 they sit at 28, 48 and 68.
            renderer.draw(graphics, Fonts.charset.encode(text), 64, 64 - panelHeight + itemPadding + i * (Fonts.menuFont.height + itemPadding), Graphics.TOP | Graphics.HCENTER);
        }
        Transition.drawBars(graphics);
    }

    public static void handleKey(int keyCode) {
        if (Transition.active) return;
        int action = GameCanvas.instance.getGameAction(keyCode);
        switch (action) {
            case Canvas.UP:
            case Canvas.DOWN: {
                // 2 - selected swaps 0 and 2, so the heading item 1 is never selected.
                selected = 2 - selected;
                break;
            }
            case Canvas.LEFT:
            case Canvas.RIGHT:
            case Canvas.FIRE: {
                if (selected == 0) {
                    if (action == Canvas.FIRE) {
                        // This relies on the state pushed by show still being on the history
                        // stack.
                        GameCanvas.instance.setState(4, ((Integer) GameCanvas.history.pop()).intValue());
                    }
                    return;
                }
                // LEFT, RIGHT and FIRE on the music item all flip the sound and start or stop the
                // player to match.
                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                if (SoundManager.soundEnabled) {
                    SoundManager.resume();
                } else {
                    SoundManager.pause();
                }
                break;
            }
            default: {
                return;
            }
        }
        GameCanvas.refresh();
    }
}
