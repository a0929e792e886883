// Stand-in for Minecraft's World (class_1937): blocks, entities, time, sounds; the server's or the client's.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public final boolean field_9236;
    public final List<class_1297> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    private final MinecraftServer server;
    private final Map<class_2338, class_2248> blocks = new HashMap<>();
    /**
     * The seed is fixed here, so runs repeat; the game's world random is not.
     */
    private final class_5819 random = new class_5819(0L);
    private final class_8109 damageSources = new class_8109();
    private long time;

    public class_1937(boolean isClient, MinecraftServer server) {
        this.field_9236 = isClient;
        this.server = server;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public long method_8510() {
        return time;
    }

    public class_5819 method_8409() {
        return random;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124).method_9564();
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        blocks.put(pos, block);
    }

    /** Air and fluids have no collision shape. */
    private boolean collides(class_2338 pos) {
        class_2680 state = method_8320(pos);
        return !state.method_26215() && !(state.method_26204() instanceof class_2404);
    }

    /** The first colliding block on the segment, with the face it entered and the entry point. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.start;
        class_243 to = context.end;
        class_238 span = new class_238(from.field_1352, from.field_1351, from.field_1350, to.field_1352, to.field_1351, to.field_1350);
        double best = Double.MAX_VALUE;
        class_3965 hit = null;
        for (int x = (int) Math.floor(span.minX); x <= Math.floor(span.maxX); x++) {
            for (int y = (int) Math.floor(span.minY); y <= Math.floor(span.maxY); y++) {
                for (int z = (int) Math.floor(span.minZ); z <= Math.floor(span.maxZ); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (!collides(pos)) {
                        continue;
                    }
                    double[] clip = new class_238(x, y, z, x + 1, y + 1, z + 1).clip(from, to);
                    if (clip != null && clip[1] >= 0 && clip[0] < best) {
                        best = clip[0];
                        int axis = (int) clip[1];
                        double delta = axis == 0 ? to.field_1352 - from.field_1352 : axis == 1 ? to.field_1351 - from.field_1351 : to.field_1350 - from.field_1350;
                        hit = new class_3965(from.method_1019(to.method_1020(from).method_1021(clip[0])), class_2350.entered(axis, delta), pos, false);
                    }
                }
            }
        }
        // A miss always reports field_11036 here; the game picks the face pointing back along the
        // ray.
        return hit != null ? hit : new class_3965(to, class_2350.field_11036, class_2338.method_49638(to), true);
    }

    /**
     * Every block that is neither air nor fluid counts as a full cube here, and entities are
     * ignored; the game uses block shapes and colliding entities.
     */
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (collides(new class_2338(x, y, z))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /** The entity with the id, or null if none is in this world. */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id && !entity.method_31481()) {
                return entity;
            }
        }
        return null;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return method_8390(class_1297.class, box, entity -> entity != except && predicate.test(entity));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<? extends class_1657> method_18456() {
        return method_8390(class_1657.class, new class_238(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7), player -> true);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only records a line of text here; except, category, volume and pitch are ignored.
        sounds.add(String.format(java.util.Locale.ROOT, "%s at (%.2f, %.2f, %.2f)", sound.id().path(), x, y, z));
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.value(), category, volume, pitch);
    }

    /** One game tick of this world's entities: age + 1 and tick, discarded ones dropped, then time + 1. */
    public void tickEntities() {
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) {
                entity.field_6012++;
                entity.method_5773();
            }
        }
        entities.removeIf(class_1297::method_31481);
        time++;
    }
}
