// Stand-in for Minecraft's KeyBinding (class_304).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    /** Which bindings a key code reaches: filled by the constructor, rebuilt only by method_1426. */
    private static final Map<Integer, List<class_304>> field_1658 = new HashMap<>();
    private final String translationKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = class_3675.method_15985(code, -1);
        ALL.add(this);
        field_1658.computeIfAbsent(code, c -> new ArrayList<>()).add(this);
    }

    /** Counts one press on every binding the key map holds for the key code. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : field_1658.getOrDefault(keyCode, List.of())) {
            binding.timesPressed++;
        }
    }

    /** Rebuilds the key map from each binding's current key. */
    public static void method_1426() {
        field_1658.clear();
        for (class_304 binding : ALL) {
            field_1658.computeIfAbsent(binding.boundKey.getCode(), c -> new ArrayList<>()).add(binding);
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
