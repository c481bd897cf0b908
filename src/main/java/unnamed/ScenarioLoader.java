package unnamed;

import java.util.Vector;

import main.Main;

public final class ScenarioLoader {
    // the chosen language's scenario file, read again when a finished story is started anew
    public static String path = null;
    // scenes[0][0] is the story's title; scenes[n] holds the lines of scene n
    public int[][][] scenes;

    // a line "@n" opens scene n, the lines before the first one are scene 0
    public static void load(String path) {
        // The path is kept even when reading fails.
        ScenarioLoader.path = path;
        Vector scenes = new Vector();
        Vector lines = new Vector();
        scenes.addElement(lines);
        try {
            LineReader reader = new LineReader(Main.currentMidlet.getClass().getResourceAsStream(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("@")) {
                    // A marker without a number throws, and the whole load fails.
                    int scene = Integer.parseInt(line.substring(1).trim());
                    // Scene numbers may come in any order or skip some; the gaps become empty
                    // scenes. A second "@n" for the same n adds to that scene.
                    while (scenes.size() <= scene) {
                        scenes.addElement(new Vector());
                    }
                    lines = (Vector) scenes.elementAt(scene);
                } else if (line.length() > 0) {
                    lines.addElement(Fonts.charset.encode(line));
                }
            }
            reader.close();
        }
        catch (Exception e) {
            GameCanvas.showError(new StringBuffer().append("Can't read scenario ").append(path).toString());
            // On failure GameState.scenario keeps the scenario loaded before.
            return;
        }
        ScenarioLoader scenario = new ScenarioLoader();
        scenario.scenes = new int[scenes.size()][][];
        for (int i = 0; i < scenario.scenes.length; ++i) {
            lines = (Vector) scenes.elementAt(i);
            scenario.scenes[i] = new int[lines.size()][];
            lines.copyInto(scenario.scenes[i]);
        }
        GameState.scenario = scenario;
    }
}
