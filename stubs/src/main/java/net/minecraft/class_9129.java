// Stand-in for Minecraft's RegistryByteBuf (class_9129): a byte buffer of ints and doubles.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9129 {
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);

    public void method_53002(int value) {
        bytes.putInt(value);
    }

    public void method_52940(double value) {
        bytes.putDouble(value);
    }

    public int readInt() {
        return bytes.getInt();
    }

    public double readDouble() {
        return bytes.getDouble();
    }

    /** Switches from writing to reading what was written. */
    public class_9129 flip() {
        bytes.flip();
        return this;
    }
}
