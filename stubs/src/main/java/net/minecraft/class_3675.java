// Stand-in for Minecraft's InputUtil (class_3675).
package net.minecraft;

public class class_3675 {
    private class_3675() {
    }

    public static class_306 method_15985(int keyCode, int scanCode) {
        return new class_306(keyCode);
    }

    public enum class_307 {
        field_1668
    }

    public static final class class_306 {
        private final int code;

        class_306(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The digit or letter for GLFW codes 48-57 and 65-90, else an empty text. */
        public class_2561 method_27445() {
            boolean named = (code >= 48 && code <= 57) || (code >= 65 && code <= 90);
            return class_2561.method_43470(named ? String.valueOf((char) code) : "");
        }
    }
}
