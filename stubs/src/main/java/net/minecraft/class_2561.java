// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

public interface class_2561 {
    /** Translatable text: resolved against the en_us lang files each time it is read. */
    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string, false);
    }

    String getString();
}
