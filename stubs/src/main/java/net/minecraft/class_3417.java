// Stand-in for Minecraft's SoundEvents (class_3417): the two sounds the mod plays, named by their fields.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14718 = new class_3414(class_2960.method_60656("field_14718"));
    public static final class_6880<class_3414> field_15191 =
            new class_6880<>(new class_5321<>(class_2960.method_60656("field_15191")), new class_3414(class_2960.method_60656("field_15191")));

    private class_3417() {
    }
}
