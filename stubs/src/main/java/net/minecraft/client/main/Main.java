// Stand-in for Minecraft's client launcher (net.minecraft.client.main.Main): a console game that boots the mod the way Fabric does.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_918;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private static final String HELP = """
            hold ITEM [channeling] | block X Y Z NAME | look YAW PITCH | walk DX DY DZ | creative on|off
            effect AMPLIFIER|none | food N | mob X Y Z HEALTH | player NAME X Y Z | use | interact
            key KEY | click X Y | tick [N] | render | reload [KEY=true|false ...] | status | help | quit""";
    private static final Map<String, String> READABLE = Map.of("field_5812", "SUCCESS", "field_21466", "CONSUME", "field_5811", "PASS",
            "field_18076", "standing", "field_18081", "crouching", "field_18079", "swimming");
    private static boolean booted;

    public final MinecraftServer server = new MinecraftServer();
    public final class_1937 world = server.world;
    public final class_638 clientWorld = new class_638(server);
    public final class_3222 player = new class_3222(world, "Player");
    public final class_746 clientPlayer = new class_746(clientWorld, "Player");
    public final class_310 client = class_310.method_1551();
    public final class_918 itemRenderer = new class_918();

    /** A new world: a stone floor at y = 0 and the local player on it, looking along +Z. */
    public Main() {
        boot();
        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) {
                world.setBlock(new class_2338(x, 0, z), class_2246.field_10340);
            }
        }
        player.method_5814(0.5D, 1.0D, 0.5D);
        world.method_8649(player);
        clientPlayer.field_7514 = player.field_7514;
        clientPlayer.method_5814(0.5D, 1.0D, 0.5D);
        clientPlayer.method_5838(player.method_5628());
        clientWorld.method_8649(clientPlayer);
        client.field_1724 = clientPlayer;
        client.field_1687 = clientWorld;
        client.method_1507(null);
        ClientPlayNetworking.connect(server, player);
        ServerPlayNetworking.SENT.clear();
    }

    /**
     * Reads commands from standard input and ignores args, unlike Minecraft's launcher, which
     * parses its arguments and opens the game window.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main();
        System.out.println("World ready: stone floor at y = 0, you stand at (0.5, 1, 0.5) looking along +Z. Type help.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String out = game.run(line);
            if (!out.isEmpty()) {
                System.out.println(out);
            }
        }
    }

    /** Reads every fabric.mod.json on the classpath and calls the entrypoints: all "main", then all "client". */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        try {
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            for (String entrypoint : List.of("main", "client")) {
                for (JsonObject mod : mods) {
                    JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(entrypoint)) {
                        continue;
                    }
                    for (JsonElement name : entrypoints.getAsJsonArray(entrypoint)) {
                        System.out.println("[Fabric] " + entrypoint + " entrypoint of " + mod.get("id").getAsString() + ": " + name.getAsString());
                        // Only a plain class name with a no-argument constructor works here,
                        // unlike Fabric Loader, which also accepts Class::member references and
                        // object entries that name an adapter.
                        Object instance = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                        if (instance instanceof ModInitializer main) {
                            main.onInitialize();
                        } else {
                            ((ClientModInitializer) instance).onInitializeClient();
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not boot the mods", e);
        }
    }

    /** Runs one command line and returns what it printed; a bad line gives an error and changes nothing more. */
    public String run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            return switch (a[0]) {
                case "" -> "";
                case "help" -> HELP;
                case "hold" -> hold(a);
                case "block" -> {
                    world.setBlock(new class_2338(i(a[1]), i(a[2]), i(a[3])), block(a[4]));
                    yield "placed " + a[4];
                }
                case "look" -> {
                    for (class_1657 p : List.of(player, clientPlayer)) {
                        p.method_36456(f(a[1]));
                        p.method_36457(f(a[2]));
                    }
                    yield "looking yaw " + a[1] + " pitch " + a[2];
                }
                case "walk" -> walk(d(a[1]), d(a[2]), d(a[3]));
                case "creative" -> {
                    player.creative = clientPlayer.creative = a[1].equals("on");
                    yield "creative " + player.creative;
                }
                case "effect" -> {
                    for (class_1309 p : List.of(player, clientPlayer)) {
                        p.method_6016(class_1294.field_5910);
                        if (!a[1].equals("none")) {
                            p.method_6092(new class_1293(class_1294.field_5910, i(a[1])));
                        }
                    }
                    yield "strength " + a[1];
                }
                case "food" -> {
                    player.method_7344().method_7580(i(a[1]));
                    yield "food " + a[1];
                }
                case "mob" -> {
                    class_1309 mob = class_1299.field_6051.method_5883(world);
                    mob.method_5814(d(a[1]), d(a[2]), d(a[3]));
                    mob.method_6033(f(a[4]));
                    world.method_8649(mob);
                    yield "mob #" + mob.method_5628() + " spawned";
                }
                case "player" -> {
                    class_3222 other = new class_3222(world, a[1]);
                    other.method_5814(d(a[2]), d(a[3]), d(a[4]));
                    world.method_8649(other);
                    yield "player " + a[1] + " joined";
                }
                case "use" -> {
                    String clientResult = UseItemCallback.EVENT.invoker().interact(clientPlayer, clientWorld, class_1268.field_5808).method_5467().name();
                    clientResult = READABLE.get(clientResult);
                    String serverResult = UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808).method_5467().name();
                    serverResult = READABLE.get(serverResult);
                    yield "use: client " + clientResult + ", server " + serverResult;
                }
                case "interact" -> {
                    class_1297 target = modEntities().stream().min(Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);
                    yield target == null ? "nothing to interact with" : "interact: " + READABLE.get(target.method_5688(player, class_1268.field_5808).name());
                }
                case "key" -> key(keyCode(a[1]));
                case "click" -> {
                    class_437 screen = client.field_1755;
                    yield screen == null ? "no screen open" : "click " + (screen.mouseClicked(d(a[1]), d(a[2]), 0) ? "hit" : "missed");
                }
                case "tick" -> {
                    int n = a.length > 1 ? i(a[1]) : 1;
                    for (int k = 0; k < n; k++) {
                        tick();
                    }
                    yield "ticked " + n;
                }
                case "render" -> render();
                case "reload" -> reload(a);
                case "status" -> status();
                default -> "error: unknown command " + a[0] + " (try help)";
            };
        } catch (RuntimeException e) {
            return "error: " + e;
        }
    }

    /** One game tick: the server (tick listeners, entities, time), then the client's end-of-tick listeners. */
    public void tick() {
        // Server and client tick in one thread and one call here, unlike Minecraft, where the
        // integrated server runs its own loop.
        server.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private String hold(String[] a) {
        class_1792 item = class_1792.byId(class_2960.method_60656(a[1]));
        if (item == null || a[1].equals("air")) {
            throw new IllegalArgumentException("no item " + a[1]);
        }
        class_1799 stack = new class_1799(item, 1);
        if (a.length > 2 && a[2].equals("channeling")) {
            stack.method_7978(new class_6880<>(class_1893.field_9117, new class_1887()), 1);
        }
        player.field_7514.method_5447(player.field_7514.field_7545, stack);
        return "holding " + stack;
    }

    private static class_2248 block(String name) {
        for (class_2248 block : class_2246.ALL) {
            if (block.name.equals(name)) {
                return block;
            }
        }
        throw new IllegalArgumentException("no block " + name);
    }

    private String walk(double dx, double dy, double dz) {
        net.minecraft.class_243 motion = new net.minecraft.class_243(dx, dy, dz);
        player.method_18799(motion);
        player.method_33574(player.method_19538().method_1019(motion));
        clientPlayer.method_33574(player.method_19538());
        tick();
        player.method_18799(net.minecraft.class_243.field_1353);
        return "walked to " + player.method_19538();
    }

    private static int keyCode(String key) {
        return switch (key.toUpperCase(Locale.ROOT)) {
            case "TAB" -> 258;
            case "ESCAPE", "ESC" -> 256;
            default -> key.length() == 1 ? Character.toUpperCase(key.charAt(0)) : i(key);
        };
    }

    private String key(int code) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            return "screen took key " + code + ": " + screen.method_25404(code, 0, 0);
        }
        class_304.onKeyPressed(code);
        return "pressed key " + code;
    }

    /** The entities of the types that mods registered, leaving out removed ones. */
    private List<class_1297> modEntities() {
        return world.entities.stream().filter(e -> !e.method_31481() && class_7923.field_41177.method_10221(e.getType()) != null).toList();
    }

    private String render() {
        StringJoiner out = new StringJoiner("\n");
        for (class_1297 entity : modEntities()) {
            class_5617<class_1297> factory = EntityRendererRegistry.getFactory((class_1299<class_1297>) (class_1299<?>) entity.getType());
            if (factory == null) {
                out.add(entity.getType() + " has no renderer");
                continue;
            }
            int before = itemRenderer.drawn.size();
            factory.create(new class_5617.class_5618(itemRenderer)).method_3936(entity, entity.method_36454(), 0.0F, new class_4587(), null, 15728880);
            for (class_918.Drawn drawn : itemRenderer.drawn.subList(before, itemRenderer.drawn.size())) {
                out.add("#" + entity.method_5628() + " drew " + drawn.stack() + " with matrix\n" + drawn.matrix().toString().trim());
            }
        }
        return out.length() == 0 ? "nothing to render" : out.toString();
    }

    /** Saves each mod entity and loads a new one from the save, as a world reload does; KEY=VALUE edits a flag in the save first. */
    private String reload(String[] a) {
        List<class_1297> loaded = new ArrayList<>();
        for (class_1297 entity : modEntities()) {
            class_2487 nbt = entity.method_5647(new class_2487());
            for (int k = 1; k < a.length; k++) {
                String[] edit = a[k].split("=");
                nbt.method_10556(edit[0], Boolean.parseBoolean(edit[1]));
            }
            entity.method_31472();
            world.entities.remove(entity);
            class_1297 fresh = entity.getType().method_5883(world);
            fresh.method_5651(nbt);
            loaded.add(fresh);
        }
        loaded.forEach(world::method_8649);
        return "reloaded " + loaded.size() + " entities";
    }

    public String status() {
        StringJoiner out = new StringJoiner("\n");
        out.add("player at " + player.method_19538() + " yaw " + player.method_36454() + " pitch " + player.method_36455()
                + " | client at " + clientPlayer.method_19538() + " pose " + READABLE.get(clientPlayer.method_18376().name())
                + " | food " + player.method_7344().method_7586() + " exhaustion " + player.method_7344().getExhaustion()
                + (player.creative ? " | creative" : ""));
        StringJoiner hotbar = new StringJoiner(", ", "hotbar: ", "");
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = player.field_7514.method_5438(slot);
            if (!stack.method_7960()) {
                hotbar.add(slot + "=" + stack);
            }
        }
        out.add(hotbar.toString());
        for (class_1297 entity : world.entities) {
            if (entity == player || entity.method_31481()) {
                continue;
            }
            String where = String.format(Locale.ROOT, "#%d %s at %s yaw %.1f pitch %.1f", entity.method_5628(), label(entity),
                    entity.method_19538(), entity.method_36454(), entity.method_36455());
            if (class_7923.field_41177.method_10221(entity.getType()) != null) {
                out.add(where + " " + savedState(entity));
            } else if (entity instanceof class_3222 other) {
                out.add(where + " player " + other.name);
            } else if (entity instanceof class_1309 living) {
                out.add(where + " health " + living.method_6032());
            } else if (entity instanceof class_1542 item) {
                out.add(where + " item " + item.method_6983());
            } else {
                out.add(where);
            }
        }
        world.sounds.forEach(sound -> out.add("sound " + sound));
        for (Map.Entry<class_3222, List<class_8710>> sent : ServerPlayNetworking.SENT.entrySet()) {
            if (sent.getKey() != player) {
                out.add("packets to " + sent.getKey().name + ": " + sent.getValue().size());
            }
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            class_332 context = new class_332();
            screen.method_25394(context, 0, 0, 0.0F);
            out.add("screen: " + String.join(" | ", context.drawn.subList(context.drawn.size() - 2, context.drawn.size())));
            for (class_364 child : screen.children()) {
                if (child instanceof class_339 w) {
                    out.add(String.format("  [%d,%d %dx%d] %s", w.getX(), w.getY(), w.getWidth(), w.getHeight(), w.getMessage().getString()));
                }
            }
        }
        return out.toString();
    }

    private static String label(class_1297 entity) {
        return entity instanceof class_1657 ? "player" : entity instanceof class_1309 ? "mob" : entity instanceof class_1542 ? "item"
                : entity instanceof net.minecraft.class_1538 ? "lightning_bolt" : entity.getType().toString();
    }

    /** The entity's state as its save holds it: the flags set and the stacks. */
    private static String savedState(class_1297 entity) {
        class_2487 nbt = entity.method_5647(new class_2487());
        StringJoiner flags = new StringJoiner(", ", "[", "]");
        for (String key : nbt.method_10541()) {
            if (nbt.method_10580(key) instanceof class_2487 stack) {
                flags.add(key + "=" + class_1799.method_57360(entity.method_56673(), stack).orElse(class_1799.field_8037));
            } else if (nbt.method_10577(key) && !key.equals("NoGravity")) {
                flags.add(key);
            }
        }
        return flags.toString();
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
