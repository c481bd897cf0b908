/*
 * Reveals an overlay image through a horizontal band centred on the screen. The band's half-height
 * is progress pixels, and fadeIn() and fadeOut() step it up to target or down to zero, repainting
 * and sleeping between steps. drawOverlay() clips to the band and drawBars() restores the full
 * clip before drawing the band's edge lines, so they should be called in that order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Transition {
    // Bar transition: the overlay is revealed symmetrically around the
    // vertical center of the 128x128 screen.
    public static int progress = 0;
    public static int barHalf = 0;
    public static int downSpeed = -1;
    public static int target = -1;
    public static boolean active = false;

    public static boolean drawOverlay(Graphics g) {
        if (GameCanvas.background != null) {
            g.drawImage(GameCanvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Returns false at zero or negative progress without drawing the overlay, so the caller
        // can skip the band edges.
        if (progress <= 0) {
            return false;
        }
        g.setColor(MenuScreen.borderColor);
        barHalf = progress;
        g.setClip(0, 64 - barHalf, 128, barHalf << 1);
        g.drawImage(GameCanvas.overlayImage, 0, 0, 0);
        return true;
    }

    public static void drawBars(Graphics g) {
        g.setClip(0, 0, 128, 128);
        g.setColor(Palette.colorBlack);
        int top = 64 - barHalf;
        int bottom = 64 + barHalf;
        g.drawLine(0, top, 128, top);
        g.drawLine(0, bottom - 1, 128, bottom - 1);
    }

    public static void fadeIn() throws InterruptedException {
        while (progress < target) {
            // Each step is target/animOpenSpeed but never less than animOpenMinSpeed, and is then
            // clamped so progress stops exactly at target.
            progress += Math.max(target / MenuScreen.animOpenSpeed, MenuScreen.animOpenMinSpeed);
            progress = Math.min(progress, target);
            GameCanvas.instance.repaint();
            Thread.sleep(MenuScreen.animBaseInterval);
        }
    }

    public static void fadeOut() throws InterruptedException {
        // A negative target means none was set, so the current band size is recorded as the
        // target.
        if (target < 0) {
            target = progress;
        }
        while (progress > 0) {
            // With the default downSpeed of -1 the division gives at most 0, so the band shrinks
            // by the minimum of one pixel per frame.
            progress -= Math.max(downSpeed / MenuScreen.animCloseSpeed, 1);
            progress = Math.max(progress, 0);
            GameCanvas.instance.repaint();
            Thread.sleep(MenuScreen.animBaseInterval);
        }
    }
}
