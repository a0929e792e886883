// Stand-in for Minecraft's PlayerManager (class_3324): the server players of the world.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final class_1937 world;

    public class_3324(class_1937 world) {
        this.world = world;
    }

    public List<class_3222> method_14571() {
        // Reads one world's entities, unlike Minecraft, which keeps its own joined-player list.
        return world.entities.stream().filter(e -> e instanceof class_3222 && !e.method_31481()).map(e -> (class_3222) e).toList();
    }

    public class_3222 method_14602(UUID uuid) {
        return method_14571().stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
