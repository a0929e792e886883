// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public class_1661 field_7514 = new class_1661();
    public boolean creative;

    public final String name;
    private final class_1702 hungerManager = new class_1702();

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    @Override
    protected float getEyeHeight() {
        return 1.62F;
    }

    @Override
    public class_3419 method_5634() {
        return class_3419.field_15248;
    }

    public boolean method_7337() {
        return creative;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public class_1661 method_31548() {
        return field_7514;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        // Any hand but field_5808 gives an empty stack here; the game returns that hand's item.
        return hand == class_1268.field_5808 ? field_7514.method_5438(field_7514.field_7545) : class_1799.field_8037;
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        // retainOwnership is ignored here; the game throws the drop from eye height.
        return method_5775(stack);
    }
}
