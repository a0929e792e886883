// Stand-in for Minecraft's integrated MinecraftServer: one world, its players, the server tick.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final class_1937 world = new class_1937(false, this);

    private final class_3324 playerManager = new class_3324(world);

    public class_3324 method_3760() {
        return playerManager;
    }

    /**
     * Runs the task at once on the calling thread, unlike Minecraft, which queues tasks from other
     * threads.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        world.tickEntities();
    }
}
