// Stand-in for Minecraft's TrackedData (class_2940).
package net.minecraft;

public final class class_2940<T> {
    private final int id;

    /**
     * The handler is dropped here; the game keeps it.
     */
    class_2940(int id, class_2941<T> handler) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TrackedData#" + id;
    }
}
