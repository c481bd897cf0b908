/*
 * Runs an icon carousel menu with a text label for the focused item. Each opener stores a pending
 * item list, icon list and menu type and switches the canvas state; prepareItems then wraps those
 * labels and makes them live, so paint and handleKey keep using the previous lists until it runs.
 * handleKey moves selectedIndex at once, and runAnimation, a loop on the calling thread, slides
 * scrollOffset until focusIndex catches up while bouncing animPhase for the arrows. FIRE
 * dispatches on which encoded text array the focused item is.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {

    public static int itemHeight;
    public static int borderColor;
    public static int textMargin;
    public static int iconsPosition;
    public static int animBaseInterval;
    public static int animOpenSpeed;
    public static int animCloseSpeed;
    public static int animOpenMinSpeed;
    public static int visibleItems = 3;
    public static int iconWidth;
    public static int scrollDivisor = 5;
    public static int minScrollStep = 5;
    public static int arrowMovementSize;
    public static int arrowMovementStep;
    public static int iconsMargin = 3;
    public static int[] startText;
    public static int[] instructionsText;
    public static int[] aboutText;
    public static int[] exitText;
    public static int[] continueText;
    public static int[] optionsText;
    public static int[] gotoMainText;
    public static int[] arcadeText;
    public static int[] debug1Text;
    public static int[] debug2Text;
    public static int[] musicOnText;
    public static int[] musicOffText;
    public static int langCount;
    public static String[] scenarioFiles;
    public static String[] commonFiles;
    /**
     * Menu type of the live list, copied from nextType in prepareItems: 1 main, 2 pause, 3 music,
     * 4 language.
     */
    private static int currentType = 0;
    private static int nextType = 0;
    /**
     * focusIndex is the item the carousel is centred on and selectedIndex the one the user has
     * moved to; they differ while the slide runs, and either may leave the 0..length-1 range until
     * wrapped.
     */
    public static int focusIndex = 0;
    public static int selectedIndex = 0;
    /**
     * Focus to apply on the next prepareItems; -1 keeps the current focus.
     */
    private static int initialFocus = -1;
    private static int[][] itemTexts = null;
    /**
     * Holds the same arrays as the pending list, so FIRE identifies an item by reference to its
     * encoded text, not by its wrapped label.
     */
    private static int[][] itemTargets = null;
    private static int[][] itemSubTexts = null;
    private static int[] itemIconIndices = null;
    private static int[][] activeItems = null;
    private static int[] activeIconIndices = null;
    public static boolean running = false;
    public static boolean stopRequested = false;
    private static int itemStep;    
    /**
     * Pixel offset of the carousel from focusIndex, kept within one icon pitch (iconWidth +
     * itemStep) by runAnimation.
     */
    private static int scrollOffset = 0;
    public static int animPhase = 0;
    public static int animSpeed;
    public static int backgroundColor = 2105376;
    public static int shadowColor = 1052688;
    public static int animColor = backgroundColor;
    private static int animColorStep = shadowColor;
    public static int[][] mainMenu;
    public static int[] mainMenuSel;
    public static int[][] menuWithArcade;
    public static int[] menuWithArcadeSel;
    public static int[][] pauseMenu;
    public static int[] pauseMenuSel;
    public static int[][] musicMenu;
    public static int[] musicMenuSel;
    public static int[][] langTexts;
    public static int[] langIconIndices;

    public static void open(boolean resetFocus) {
        GameCanvas.switching = true;
        // An image left by LoadingScreen is used once and cleared there, so later openings load
        // the title image again.
        if (LoadingScreen.backgroundImage != null) {
            GameCanvas.menuBackground = LoadingScreen.backgroundImage;
            LoadingScreen.backgroundImage = null;
        } else {
            GameCanvas.menuBackground = Draw.loadImage("/title.png");
        }
        nextType = 1;
        if (GameCanvas.arcadeEnabled) {
            activeItems = menuWithArcade;
            activeIconIndices = menuWithArcadeSel;
        } else {
            activeItems = mainMenu;
            activeIconIndices = mainMenuSel;
        }
        // Gap between icons so visibleItems icons fill the 128-pixel width; with iconWidth 32 and
        // 3 items, (128 - 96) / 3 = 10.
        itemStep = (128 - iconWidth * visibleItems) / visibleItems;
        GameState.showingGame = false;
        if (resetFocus) {
            initialFocus = 0;
        }
        GameCanvas.instance.setState(4, 3);
        GameCanvas.switching = false;
    }

    public static void openSubMenu(boolean resetFocus) {
        // Saves the current state so Continue can return to it.
        GameCanvas.history.addElement(new Integer(GameCanvas.currentState));
        if (resetFocus) {
            initialFocus = 0;
        }
        nextType = 2;
        activeItems = pauseMenu;
        activeIconIndices = pauseMenuSel;
        GameState.stopGame = true;
        GameCanvas.instance.setState(4, 3);
    }

    private static void openMusicMenu() {
        // Focus starts on the entry matching the current setting, since musicMenu lists off at 0
        // and on at 1.
        if (SoundManager.soundEnabled) {
            initialFocus = 1;
        } else {
            initialFocus = 0;
        }
        nextType = 3;
        activeItems = musicMenu;
        activeIconIndices = musicMenuSel;
        // The music and language menus size the gap from the icon image height instead of
        // iconWidth.
        itemStep = (128 - GameCanvas.iconsImage.getHeight() * visibleItems) / visibleItems;
        GameCanvas.instance.setState(4, 3);
    }

    public static void openLanguageMenu() {
        // Resets the carousel indexes and type before showing the language list, so it starts on
        // the first language.
        currentType = 0;
        nextType = 0;
        focusIndex = 0;
        selectedIndex = 0;
        initialFocus = -1;
        nextType = 4;
        activeItems = langTexts;
        activeIconIndices = langIconIndices;
        itemStep = (128 - GameCanvas.iconsImage.getHeight() * visibleItems) / visibleItems;
        GameCanvas.instance.setState(4, 3);
    }

    public static void paint(Graphics graphics) {
        if (!Transition.drawOverlay(graphics)) return;
        int left = 64 - iconWidth / 2;
        int top = 64 - itemHeight + iconsPosition;
        if (currentType == 3) {
            // The music menu clips icons to the framed centre cell, limited to the band of 2 *
            // Transition.barHalf - 1 rows around the centre.
            graphics.setClip(left - 2, Math.max(top - 2, 64 - Transition.barHalf + 1), iconWidth + 4, Math.min(GameCanvas.iconsImage.getHeight() + 4, 2 * Transition.barHalf - 1));
        }
        // With visibleItems 3 the slots run from -2 to 2, one icon more on each side than fits, so
        // an incoming icon is already drawn while scrollOffset slides.
        for (int slot = -(visibleItems / 2) - 1; slot <= visibleItems / 2 + 1; ++slot) {
            // The icon's source x is its icon index times iconWidth in the icon strip; the slot's
            // item index is folded into the list by Draw.wrapIndex.
            Draw.drawRegion(graphics, GameCanvas.iconsImage, left + slot * (iconWidth + itemStep) - scrollOffset, top, iconWidth, GameCanvas.iconsImage.getHeight(), itemIconIndices[Draw.wrapIndex(slot + focusIndex, itemTexts.length)] * iconWidth, 0);
        }
        if (currentType == 3) {
            graphics.setClip(0, 64 - Transition.barHalf + 1, 128, 2 * Transition.barHalf - 1);
        }
        // Two nested rectangles frame the centre icon with a 2-pixel border.
        graphics.drawRect(left - 4, top - 4, iconWidth + 7, GameCanvas.iconsImage.getHeight() + 7);
        graphics.drawRect(left - 3, top - 3, iconWidth + 5, GameCanvas.iconsImage.getHeight() + 5);
        int textY = 64 + itemHeight - textMargin;
        // A one-line label has its bottom at textY; a two-line label puts its lines half a font
        // height above and below that point.
        if (itemSubTexts[Draw.wrapIndex(selectedIndex, itemTexts.length)] == null || itemSubTexts[Draw.wrapIndex(selectedIndex, itemTexts.length)].length == 0) {
            Fonts.menuFont.draw(graphics, itemTexts[Draw.wrapIndex(selectedIndex, itemTexts.length)], 64, textY, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            Fonts.menuFont.draw(graphics, itemTexts[Draw.wrapIndex(selectedIndex, itemTexts.length)], 64, textY - Fonts.menuFont.height / 2, Graphics.BOTTOM | Graphics.HCENTER);
            Fonts.menuFont.draw(graphics, itemSubTexts[Draw.wrapIndex(selectedIndex, itemTexts.length)], 64, textY + Fonts.menuFont.height / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
        int arrowY = textY - (Fonts.menuFont.height / 2 + GameCanvas.arrowImage.getHeight() / 4);
        // The side arrows come from the top half of the arrow image, left and right halves, and
        // move inward as animPhase grows.
        Draw.drawRegion(graphics, GameCanvas.arrowImage, iconsMargin + animPhase, arrowY, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, 0, 0);
        Draw.drawRegion(graphics, GameCanvas.arrowImage, 128 - iconsMargin - animPhase - GameCanvas.arrowImage.getWidth() / 2, arrowY, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, GameCanvas.arrowImage.getWidth() / 2, 0);
        Transition.drawBars(graphics);
    }

    public static void handleKey(int keyCode) {
        if (Transition.active) return;
        // Presses are ignored once the pending move spans a full lap of the list, so selectedIndex
        // stays within one list length of focusIndex.
        if (Math.abs(focusIndex - selectedIndex) >= itemTexts.length) return;
        switch (GameCanvas.instance.getGameAction(keyCode)) {
            case Canvas.LEFT: {
                // In the music menu the focus jumps with the selection, so there is no slide
                // animation.
                if (currentType == 3) {
                    selectedIndex = --focusIndex;
                    return;
                }
                --selectedIndex;
                return;
            }
            case Canvas.RIGHT: {
                if (currentType == 3) {
                    selectedIndex = ++focusIndex;
                    return;
                }
                ++selectedIndex;
                return;
            }
            case Canvas.FIRE: {
                // FIRE only acts once the carousel has stopped on the selected item; both indexes
                // are then wrapped into range.
                if (focusIndex != selectedIndex) return;
                selectedIndex = focusIndex = Draw.wrapIndex(focusIndex, itemTexts.length);
                if (itemTargets[focusIndex] == startText) {
                    GameState.startGame(true);
                    break;
                }
                if (itemTargets[focusIndex] == arcadeText) {
                    GameState.sceneLevel = GameState.arcadeLevel;
                    GameState.enterScene(GameState.arcadeScene);
                    break;
                }
                if (itemTargets[focusIndex] == debug1Text) {
                    GameState.enterScene(53);
                    break;
                }
                if (itemTargets[focusIndex] == debug2Text) {
                    GameState.enterScene(60);
                    break;
                }
                if (itemTargets[focusIndex] == continueText) {
                    // Continue returns to the state saved by openSubMenu and then sends command 6
                    // to the canvas.
                    GameCanvas.instance.setState(4, ((Integer) GameCanvas.history.pop()).intValue());
                    GameCanvas.instance.sendCommand(6);
                    break;
                }
                // Branches that open another screen or exit return at once; those that break fall
                // through to the language check below, which matches only when the live list is
                // the language list.
                if (itemTargets[focusIndex] == aboutText) {
                    HelpScreen.show(4);
                    return;
                }
                if (itemTargets[focusIndex] == instructionsText) {
                    HelpScreen.show(5);
                    return;
                }
                if (itemTargets[focusIndex] == optionsText) {
                    OptionsScreen.show();
                    return;
                }
                if (itemTargets[focusIndex] == gotoMainText) {
                    GameState.reset();
                    GameCanvas.arcadeEnabled = false;
                    open(true);
                    break;
                }
                if (itemTargets[focusIndex] == exitText) {
                    // Setting stopRequested ends the runAnimation loop before command 99 is sent.
                    stopRequested = true;
                    GameCanvas.instance.sendCommand(99);
                    return;
                }
                if (itemTargets[focusIndex] == musicOffText) {
                    SoundManager.soundEnabled = false;
                    // Both music choices mark sound as ready; only turning music on also sends
                    // command 10 before returning to the main menu.
                    GameCanvas.soundReady = true;
                    open(true);
                    break;
                }
                if (itemTargets[focusIndex] != musicOnText) break;
                SoundManager.soundEnabled = true;
                GameCanvas.soundReady = true;
                GameCanvas.instance.sendCommand(10);
                open(true);
                break;
            }
            default: {
                return;
            }
        }
        // a chosen language loads its files and moves on to the music menu
        for (int i = 0; i < langCount; ++i) {
            // Language entries are matched by reference to langTexts, and index i picks the
            // matching scenario and common file names.
            if (itemTargets[focusIndex] != langTexts[i]) continue;
            ScenarioLoader.load(new StringBuffer().append("/").append(scenarioFiles[i]).toString());
            TextResources.loadFile(new StringBuffer().append("/").append(commonFiles[i]).toString());
            // Config is applied right after the language files load and before the table is
            // cleared, since applyConfig reads from it.
            TextResources.applyConfig();
            TextResources.clear();
            openMusicMenu();
        }
    }

    public static void runAnimation() throws InterruptedException {
        // Only one loop runs at a time and a second call returns at once; stopRequested is cleared
        // on entry, so a stop set before the loop starts is ignored.
        if (running) return;
        running = true;
        animSpeed = arrowMovementStep;
        animPhase = 0;
        stopRequested = false;
        while (true) {
            if (stopRequested) {
                running = false;
                stopRequested = false;
                return;
            }
            if (GameCanvas.currentState == 3 && (selectedIndex != focusIndex || scrollOffset != 0)) {
                int direction = 1;
                if (selectedIndex != focusIndex) {
                    // Direction is the sign of the pending index move or, once only an offset
                    // remains, the sign that returns it to zero.
                    direction = (selectedIndex - focusIndex) / Math.abs(selectedIndex - focusIndex);
                } else if (scrollOffset != 0) {
                    direction = -scrollOffset / Math.abs(scrollOffset);
                }
                // The step is the remaining pixel distance divided by scrollDivisor, at least
                // minScrollStep; with pitch 42, one item to go and defaults 5 and 5, steps are 8,
                // 6, then 5 until the pitch is crossed.
                int step = direction * Math.max(Math.abs(((selectedIndex - focusIndex) * (iconWidth + itemStep) - scrollOffset) / scrollDivisor), minScrollStep);
                scrollOffset += step;
                if (Math.abs(scrollOffset) >= Math.abs(iconWidth + itemStep)) {
                    // Whole pitches in the offset become focus moves; integer division truncates
                    // toward zero, so negative offsets work too. Offset 45 with pitch 42 moves
                    // focus by 1 and leaves 3.
                    focusIndex += scrollOffset / (iconWidth + itemStep);
                    scrollOffset -= scrollOffset / (iconWidth + itemStep) * (iconWidth + itemStep);
                    if (focusIndex == selectedIndex) {
                        focusIndex = Draw.wrapIndex(focusIndex, itemTexts.length);
                        selectedIndex = focusIndex;
                        scrollOffset = 0;
                    }
                } else if (focusIndex == selectedIndex && scrollOffset * direction > 0) {
                    // Snaps to zero once a return-to-centre slide crosses zero.
                    scrollOffset = 0;
                }
            }
            tick();
            GameCanvas.instance.repaint();
            // One frame per animBaseInterval milliseconds.
            Thread.sleep(animBaseInterval);
        }
    }

    private static void tick() {
        // animPhase bounces between 0 and arrowMovementSize; with step 2 and size 6 it goes 2, 4,
        // 6, 4, 2, 0, 2, and animColor reverses its step at the same moments.
        animPhase += animSpeed;
        animColor += animColorStep;
        if (animPhase <= 0 || animPhase >= arrowMovementSize) {
            animSpeed = -animSpeed;
            animColorStep = -animColorStep;
        }
    }

    public static void prepareItems() {
        if (initialFocus >= 0) {
            focusIndex = selectedIndex = initialFocus;
            initialFocus = -1;
        }        
        itemTexts = new int[activeItems.length][];
        itemSubTexts = new int[activeItems.length][];
        for (int i = 0; i < activeItems.length; ++i) {
            int[][] lines;
            // The wrap width is the space between the two side arrows at their widest swing; a
            // label wrapping to more than two lines keeps only the first two.
            if ((lines = Fonts.menuFont.wrap(activeItems[i], 128 - arrowMovementSize * 2 - iconsMargin * 2 - GameCanvas.arrowImage.getWidth() - 4, Fonts.textColor, Fonts.shadowColor)).length == 1) {
                itemTexts[i] = lines[0];
                itemSubTexts[i] = null;
                continue;
            }
            itemTexts[i] = lines[0];
            itemSubTexts[i] = lines[1];
        }
        // The pending lists become live and currentType takes the pending type.
        itemTargets = activeItems;
        itemIconIndices = activeIconIndices;
        currentType = nextType;
    }
}
