// Stand-in for Minecraft's TextFieldWidget (class_342).
package net.minecraft;

public class class_342 extends class_339 {
    private static final int MAX_LENGTH = 32;
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    /** Sets the text, cut to the default maximum length of 32. */
    public void method_1852(String text) {
        this.text = text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
    }

    public void method_1888(boolean editable) {
        // The console takes no typing into widgets.
    }

    public void method_1858(boolean drawsBackground) {
        // The console draws no backgrounds.
    }

    /** A text field shows its text. */
    @Override
    public class_2561 getMessage() {
        return class_2561.method_43470(text);
    }
}
