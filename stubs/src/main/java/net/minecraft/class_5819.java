// Stand-in for Minecraft's Random (class_5819), on a seeded java.util.Random.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) {
        this.random = new java.util.Random(seed);
    }

    public double method_43058() {
        return random.nextDouble();
    }
}
