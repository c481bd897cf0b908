/*
 * Draws one or two black marker bars on the 128x128 screen whose offset from the centre follows a
 * timed swing, and checks whether they sit inside a dead zone. swing() turns the clock into
 * swingOffset and asks for a repaint, and copySwing() stores it in axisX when GameState.state is 2
 * or in axisY when it is 3. drawBars() and redrawBars() place the bars from those axes. The
 * drawing flag, set by redrawBars(), makes swing() skip its update while a redraw runs.
 * isCentered() tests both stored axes against deadZone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AxisIndicator {
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int swingAmplitude = 0;
    public static int swingPeriod;
    public static int deadZone = 0;
    public static boolean enabled = false;
    public static int swingOffset = -5;
    private static int axisX = -5;
    public static int axisY = -5;
    public static boolean drawn = false;
    public static int clearColor = 65535;
    public static boolean drawing = false;
    private static int xPos = 0;
    private static int yTop = 0;
    private static int barHeight = 0;
    private static int xPosV = 0;
    private static int yPosV = 0;
    private static int barWidth = 0;
    private static int scale = 3;
    private static int sign = -1;
    private static int margin = 1;
    private static int baseLength = 6;
    private static int thickness = 2;

    /**
     * Puts both bars just past the dead zone: with margin 1 and sign -1 this is 64 + offset +
     * (deadZone + 2) * 3, so deadZone 1 gives 73 plus the offset.
     */
    public static void updateBarPositions() {
        xPos = (64 + margin + offsetX) + sign + ((deadZone + 2) * scale);
        yPosV = 64 + margin + offsetY + sign + ((deadZone + 2) * scale);
    }

    public static void copySwing() {
        // Only the axis of the current state takes the swing; in state 3 axisX keeps the value
        // stored while in state 2.
        if (enabled && GameState.state == 2) {
            axisX = swingOffset;
        } else if (enabled && GameState.state == 3) {
            axisY = swingOffset;
        }
    }

    public static void swing() throws InterruptedException {
        if (!drawing) {
            // Triangle wave over the swing period, ranging from -swingAmplitude to +swingAmplitude
            int currentSwingOffset = ((int)(System.currentTimeMillis() % swingPeriod
                    * ((swingAmplitude << 1) << 1) / swingPeriod));
            // Values above half the cycle are reflected back down. With amplitude 5, period 1000
            // and 700 ms into the cycle: 700*20/1000 = 14, reflected to 20-14 = 6, shifted to 6-5
            // = 1.
            if (currentSwingOffset > (swingAmplitude << 1)) {
                currentSwingOffset = ((swingAmplitude << 1) << 1) - currentSwingOffset;
            }
            currentSwingOffset = currentSwingOffset - swingAmplitude;
            // A zero result becomes +1 or -1, keeping the sign of the last offset, so swingOffset
            // never rests at zero.
            if (currentSwingOffset == 0) {
                swingOffset /= (Math.abs(swingOffset));
            } else {
                swingOffset = currentSwingOffset;
            }
            GameCanvas.refresh();
        }
        Thread.yield();
    }

    /**
     * Both axes must lie within deadZone, inclusive; one axis outside it is enough to return
     * false.
     */
    public static boolean isCentered() {
        if (Math.abs(axisX) <= deadZone && Math.abs(axisY) <= deadZone) {
            return true;
        }
        return false;
    }

    public static void drawBars(Graphics g) {
        if (GameState.state == 2 || GameState.state == 3) {
            if (axisX != 0) {
                // The bar sits scale pixels per step from the centre, shifted one pixel further
                // out in the direction of travel. Here axisX 2 gives 63 + 1 + 6 = 70, before
                // offsetX.
                xPos = (64 - margin - (sign * (axisX / (Math.abs(axisX)))))
                        + (axisX * scale + offsetX);
            } else {
                xPos = (64 - margin) + offsetX;
            }
            // Grows by two pixels for every two steps of distance. axisX 5 gives 6 + 4 = 10, axisX
            // 2 gives 6. Because >> rounds down, axisX 0 gives 4.
            barHeight = baseLength + (((Math.abs(axisX) - 1) >> 1) << 1);
            yTop = 64 - (barHeight >> 1) + offsetY;
            g.setColor(Palette.colorBlack);
            g.fillRect(xPos, yTop, thickness, barHeight);
            drawn = true;
        }
        if (GameState.state == 3) {
            if (axisY != 0) {
                yPosV = (64 - margin - (sign * (axisY / (Math.abs(axisY)))))
                        + (axisY * scale + offsetY);
            } else {
                yPosV = (64 - margin) + offsetY;
            }
            // Uses / instead of shifts, so axisY 0 gives 6 here, since -1/2 is 0.
            barWidth = baseLength + ((((Math.abs(axisY) - 1))/2)*2);
            xPosV = 64 - (barWidth / 2) + offsetX;
            g.setColor(Palette.colorBlack);
            g.fillRect(xPosV, yPosV, barWidth, thickness);
        }
    }

    /**
     * Paints each bar's previous rectangle in clearColor, then draws it in its new place. The
     * vertical bar is redrawn only in state 2, unlike drawBars, which draws it in states 2 and 3.
     */
    public static void redrawBars(Graphics g) {
        drawing = true;
        if (GameState.state == 2) {
            g.setColor(clearColor);
            g.fillRect(xPos, yTop, thickness, barHeight);
            if (axisX != 0) {
                xPos = (64 - margin - (sign * (axisX / (Math.abs(axisX)))))
                        + (axisX * scale + offsetX);
            } else {
                xPos = (64 - margin) + offsetX;
            }
            barHeight = baseLength + (((Math.abs(axisX) - 1) >> 1) << 1);
            yTop = 64 - (barHeight >> 1) + offsetY;
            g.setColor(Palette.colorBlack);
            g.fillRect(xPos, yTop, thickness, barHeight);
        }
        if (GameState.state == 3) {
            g.setColor(clearColor);
            g.fillRect(xPosV, yPosV, barWidth, thickness);
            if (axisY != 0) {
                yPosV = (64 - margin - (sign * (axisY / (Math.abs(axisY)))))
                        + (axisY * scale + offsetY);
            } else {
                yPosV = (64 - margin) + offsetY;
            }
            barWidth = baseLength + ((((Math.abs(axisY) - 1))/2)*2);
            xPosV = 64 - (barWidth / 2) + offsetX;
            g.setColor(Palette.colorBlack);
            g.fillRect(xPosV, yPosV, barWidth, thickness);
        }
        drawing = false;
    }
}
