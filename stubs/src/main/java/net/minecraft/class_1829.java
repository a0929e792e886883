// Stand-in for Minecraft's SwordItem (class_1829), with the ToolItem getter it inherits.
package net.minecraft;

public class class_1829 extends class_1792 {
    private final class_1832 material;

    public class_1829(String path, class_1832 material) {
        super(path);
        this.material = material;
    }

    public class_1832 method_8022() {
        return material;
    }
}
