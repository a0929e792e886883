// Stand-in for Minecraft's Item (class_1792); each item is kept by its id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    private static final Map<class_2960, class_1792> BY_ID = new HashMap<>();

    public final class_2960 id;

    public class_1792(String path) {
        this.id = class_2960.method_60656(path);
        BY_ID.put(id, this);
    }

    public static class_1792 byId(class_2960 id) {
        return BY_ID.get(id);
    }

    @Override
    public String toString() {
        return id.path();
    }
}
