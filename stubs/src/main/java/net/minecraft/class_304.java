// Stand-in for Minecraft's KeyBinding (class_304).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = class_3675.method_15985(code, -1);
        ALL.add(this);
    }

    /** Counts one press on every binding currently bound to the key code. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.getCode() == keyCode) {
                binding.timesPressed++;
            }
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
