/*
 * Reads key=value text resources and turns them into the screens' settings. loadFile builds a
 * fresh table from a language file plus three fixed files, applyConfig parses entries into static
 * fields of MenuScreen, OptionsScreen, HelpScreen, AxisIndicator, FinishScreen, LoadingScreen and
 * GameCanvas, and clear drops the table, so the calls must come in that order. Lookups report a
 * missing or unreadable key through GameCanvas.showError and go on with 0 or null.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import main.Main;

public final class TextResources {
    /**
     * Key-value table filled by loadFile; null after clear.
     */
    private static Hashtable strings = new Hashtable();

    public static void load() {
        loadFile("/lang.txt");
    }

    public static void loadFile(String path) {
        LineReader reader = null;
        // A new table is started so entries from an earlier load are not kept; a key repeated in a
        // later file replaces the earlier value.
        strings = new Hashtable();
        String[] files = new String[]{path, "/conf.txt", "/about.txt", "/lang-independent.txt"};
        for (int i = 0; i < files.length; ++i) {
            try {
                // Each file is read on its own, so a failure in one reports an error and the loop
                // moves on to the next file.
                reader = new LineReader(Main.currentMidlet.getClass().getResourceAsStream(files[i]));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Splits at the first '=', so a value may itself contain '='; empty lines and
                    // lines without '=' are skipped.
                    if (line.length() <= 0 || line.indexOf('=') < 0) continue;
                    strings.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
                reader.close();
                continue;
            }
            catch (UnsupportedEncodingException e) {
                GameCanvas.showError("Wrong encoding for reading text file!!");
                continue;
            }
            catch (EOFException e) {
                // End of stream ends that file with no error shown.
                continue;
            }
            catch (IOException e) {
                GameCanvas.showError("IOExeption reading text file!!");
                continue;
            }
            catch (Exception e) {
                GameCanvas.showError("Another exceprion reading text file!!");
            }
        }
    }

    public static void applyConfig() {
        MenuScreen.itemHeight = TextResources.getInt("MENU_FIELD_HEIGHT");
        MenuScreen.borderColor = TextResources.getInt("MENU_FIELD_BORDER_COLOR");
        MenuScreen.textMargin = TextResources.getInt("MENU_TEXT_MARGIN");
        MenuScreen.iconsPosition = TextResources.getInt("MENU_ICONS_POSITION");
        MenuScreen.animBaseInterval = TextResources.getInt("MENU_ANIMATION_BASE_INTERVAL");
        MenuScreen.animOpenSpeed = TextResources.getInt("MENU_ANIMATION_OPENING_SPEED");
        MenuScreen.animCloseSpeed = TextResources.getInt("MENU_ANIMATION_CLOSING_SPEED");
        MenuScreen.animOpenMinSpeed = TextResources.getInt("MENU_ANIMATION_OPENING_MIN_SPEED");
        MenuScreen.iconWidth = TextResources.getInt("MENU_ICONS_WIDTH");
        // The result of this call, like several below, is discarded; the lookup still reports a
        // missing or malformed key.
        TextResources.getInt("MENU_ICONS_SMALL_WIDTH");
        MenuScreen.arrowMovementSize = TextResources.getInt("MENU_ARROW_MOVEMENT_SIZE");
        MenuScreen.arrowMovementStep = TextResources.getInt("MENU_ARROW_MOVEMENT_STEP");
        MenuScreen.startText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_MAIN_START"));
        MenuScreen.instructionsText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_INSTRUCTIONS"));
        MenuScreen.aboutText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_ABOUT"));
        MenuScreen.exitText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_EXIT"));
        MenuScreen.continueText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_CONTINUE"));
        MenuScreen.optionsText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_OPTIONS"));
        MenuScreen.gotoMainText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_GOTO_MAIN"));
        MenuScreen.arcadeText = Fonts.charset.encode(TextResources.getString("TEXT_MENU_ARCADE"));
        MenuScreen.debug1Text = Fonts.charset.encode("DEBUG 1");
        MenuScreen.debug2Text = Fonts.charset.encode("DEBUG 2");
        MenuScreen.musicOnText = Fonts.charset.encode(TextResources.getString("TEXT_MUSIC_ON"));
        MenuScreen.musicOffText = Fonts.charset.encode(TextResources.getString("TEXT_MUSIC_OFF"));
        MenuScreen.langCount = TextResources.getInt("MULTI_LANG_LANG_NUMBER");
        MenuScreen.langTexts = new int[MenuScreen.langCount][];
        MenuScreen.langIconIndices = new int[MenuScreen.langCount];
        MenuScreen.scenarioFiles = new String[MenuScreen.langCount];
        MenuScreen.commonFiles = new String[MenuScreen.langCount];
        for (int i = 0; i < MenuScreen.langCount; ++i) {
            // Languages are numbered from 1 in the keys, so with langCount 2 the keys end in 1 and
            // 2 and fill slots 0 and 1.
            MenuScreen.langTexts[i] = Fonts.charset.encode(TextResources.getString(new StringBuffer().append("TEXT_MULTI_LANG").append(i + 1).toString()));
            MenuScreen.scenarioFiles[i] = TextResources.getString(new StringBuffer().append("FILE_SCENARIO_LANG").append(i + 1).toString());
            MenuScreen.commonFiles[i] = TextResources.getString(new StringBuffer().append("FILE_COMMON_LANG").append(i + 1).toString());
            MenuScreen.langIconIndices[i] = TextResources.getInt(new StringBuffer().append("MENU_ICONS_INDEX_LANG").append(i + 1).toString());
        }
        Fonts.charset.encode(TextResources.getString("TEXT_MENU_GET_MORE_GAMES"));
        MenuScreen.mainMenu = new int[][]{MenuScreen.startText, MenuScreen.optionsText, MenuScreen.instructionsText, MenuScreen.aboutText, MenuScreen.exitText};
        // Icon indices pair by position with the menu texts and pick the icon strip cell drawn for
        // each item.
        MenuScreen.mainMenuSel = new int[]{0, 3, 1, 2, 5};
        MenuScreen.menuWithArcade = new int[][]{MenuScreen.arcadeText, MenuScreen.startText, MenuScreen.optionsText, MenuScreen.instructionsText, MenuScreen.aboutText, MenuScreen.exitText};
        MenuScreen.menuWithArcadeSel = new int[]{6, 0, 3, 1, 2, 5};
        MenuScreen.pauseMenu = new int[][]{MenuScreen.continueText, MenuScreen.optionsText, MenuScreen.instructionsText, MenuScreen.aboutText, MenuScreen.gotoMainText};
        MenuScreen.pauseMenuSel = new int[]{6, 3, 1, 2, 4};
        // Off comes first, matching the focus chosen in MenuScreen.openMusicMenu.
        MenuScreen.musicMenu = new int[][]{MenuScreen.musicOffText, MenuScreen.musicOnText};
        MenuScreen.musicMenuSel = new int[]{8, 7};
        OptionsScreen.musicText = TextResources.getString("OPTION_TEXT_MUSIC");
        TextResources.getString("OPTION_TEXT_SOUND");
        OptionsScreen.enableSoundText = TextResources.getString("OPTION_TEXT_ENABLE_SOUND");
        OptionsScreen.okText = TextResources.getString("OPTION_TEXT_OK");
        TextResources.getString("OPTION_TEXT_OFF");
        OptionsScreen.yesText = TextResources.getString("OPTION_TEXT_YES");
        OptionsScreen.noText = TextResources.getString("OPTION_TEXT_NO");
        OptionsScreen.optionItems = new String[]{OptionsScreen.okText, OptionsScreen.enableSoundText, OptionsScreen.musicText};
        OptionsScreen.itemPadding = 6;
        // Panel half-height: with font height 10 and padding 6, (3 * 16 + 12) / 2 = 30.
        OptionsScreen.panelHeight = (OptionsScreen.optionItems.length * (Fonts.menuFont.height + OptionsScreen.itemPadding) + OptionsScreen.itemPadding * 2) / 2;
        HelpScreen.fieldHeight = TextResources.getInt("HELP_FIELD_HEIGHT");
        HelpScreen.textWidth = TextResources.getInt("HELP_TEXT_WIDTH");
        TextResources.getInt("ABOUT_FIELD_HEIGHT");
        // The wrap width is textWidth percent of the 128-pixel width less half the arrow width;
        // with 80 that is 102 minus half the arrow width.
        HelpScreen.helpLines = Fonts.normalFont.wrap(Fonts.charset.encode(TextResources.getString("help.text")), 128 * HelpScreen.textWidth / 100 - GameCanvas.arrowImage.getWidth() / 2, Fonts.textColor, Fonts.shadowColor);
        // Counts the lines that fit in the full field; fieldHeight 40 with font height 10 and gap
        // 0 gives 8, and the next line resizes the field to fit them exactly: (80 + 2 + 1) / 2 + 1
        // = 42.
        HelpScreen.visibleCount = HelpScreen.fieldHeight * 2 / (Fonts.normalFont.height + HelpScreen.lineGap);
        HelpScreen.fieldHeight = ((Fonts.normalFont.height + HelpScreen.lineGap) * HelpScreen.visibleCount + HelpScreen.topPadding * 2 + 1) / 2 + 1;
        String aboutSource = TextResources.getString("ABOUT_TEXT");
        String placeholder = "%%app-spec%%";
        int index = aboutSource.indexOf(placeholder);
        // the placeholder is removed from the about text
        if (index != -1) {
            // Only the first occurrence is cut out.
            aboutSource = new StringBuffer().append(aboutSource.substring(0, index)).append(aboutSource.substring(index + placeholder.length(), aboutSource.length())).toString();
        }
        HelpScreen.aboutLines = Fonts.normalFont.wrap(Fonts.charset.encode(aboutSource), 128 * HelpScreen.textWidth / 100 - GameCanvas.arrowImage.getWidth() / 2, Fonts.textColor, Fonts.shadowColor);
        AxisIndicator.offsetX = TextResources.getInt("ARCADE_ARROW_OFFSET_X");
        AxisIndicator.offsetY = TextResources.getInt("ARCADE_ARROW_OFFSET_Y");
        AxisIndicator.swingAmplitude = TextResources.getInt("ARCADE_ARROW_MOVEMENT_SIZE");
        TextResources.getInt("ARCADE_ARROW_MOVEMENT_SPEED");
        AxisIndicator.swingPeriod = TextResources.getInt("ARCADE_ARROW_MOVEMENT_STEP");
        AxisIndicator.deadZone = TextResources.getInt("WINNING_AREA_RADIUS");
        AxisIndicator.updateBarPositions();
        FinishScreen.textOffset = TextResources.getInt("FINISH_FIELD_HEIGHT");
        FinishScreen.margin = TextResources.getInt("FINISH_MARGIN");
        FinishScreen.endText = Fonts.charset.encode(TextResources.getString("FINISH_END_TEXT"));
        LoadingScreen.titleText = Fonts.charset.encode(TextResources.getString("LOGO_TEXT_LOADING"));
        // The press text is wrapped to 121 pixels and only its first two lines are kept.
        int[][] lines = Fonts.normalFont.wrap(Fonts.charset.encode(TextResources.getString("LOGO_TEXT_PRESS")), 121, Fonts.textColor, Fonts.shadowColor);
        LoadingScreen.line1Text = lines[0];
        if (lines.length > 1) {
            LoadingScreen.line2Text = lines[1];
        } else {
            // With a one-line press text the bar colour key is read as hex and the value
            // discarded.
            TextResources.getHexInt("LOGO_BAR_COLOR");
        }
        LoadingScreen.barHalfWidth = TextResources.getInt("LOGO_BAR_WIDTH");
        LoadingScreen.barHeight = TextResources.getInt("LOGO_BAR_HEIGHT");
        TextResources.getInt("LOGO_BAR_POS");
        TextResources.getInt("LOGO_TEXT_POS");
        GameCanvas.softKey1 = TextResources.getInt("KEY_SOFTKEY1");
        GameCanvas.softKey2 = TextResources.getInt("KEY_SOFTKEY2");
        TextResources.getInt("KEY_SOFTKEY3");
    }

    private static int getInt(Object key) {
        try {
            // A missing key makes parseInt receive null and throw, so both missing and non-numeric
            // values end in the error path that returns 0.
            return Integer.parseInt((String) strings.get(key));
        }
        catch (Exception e) {
            GameCanvas.showError(new StringBuffer().append("Can't read ").append(key).toString());
            return 0;
        }
    }

    private static int getHexInt(Object key) {
        try {
            // Same as getInt but parses base 16.
            return Integer.parseInt((String) strings.get(key), 16);
        }
        catch (Exception e) {
            GameCanvas.showError(new StringBuffer().append("Can't read ").append(key).toString());
            return 0;
        }
    }

    private static String getString(Object key) {
        String value;
        // Reports a missing key and returns null to the caller.
        if ((value = (String) strings.get(key)) == null) {
            GameCanvas.showError(new StringBuffer().append("Can't read '").append(key).toString());
            return null;
        }
        return value;
    }

    public static void clear() {
        // Empties and drops the table; later lookups fail until loadFile runs again.
        strings.clear();
        strings = null;
    }
}
