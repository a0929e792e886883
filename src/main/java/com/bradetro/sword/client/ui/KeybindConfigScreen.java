/*
 * Lets the player rebind the dash-left, dash-right and roll keys on a working copy of
 * KeybindConfig.INSTANCE, taken with copy() when the screen is built. Each row's "..." button arms
 * a capture by storing that row's index and text field; the next key press, handled in
 * method_25404, writes that key code into the copy and shows its name. Only Save writes the three
 * codes back to KeybindConfig.INSTANCE, persists them with KeybindConfig.save() and reloads
 * bindings through RollKeyBinding before closing. Reset and Cancel leave KeybindConfig.INSTANCE
 * untouched.
 */
package com.bradetro.sword.client.ui;

import com.bradetro.sword.RollKeyBinding;
import com.bradetro.sword.config.KeybindConfig;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

import org.lwjgl.glfw.GLFW;

public class KeybindConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * Not final because Reset swaps in a new KeybindSettings object.
     */
    private KeybindConfig.KeybindSettings editingSettings;

    private class_342 dashLeftField;
    private class_342 dashRightField;
    private class_342 rollField;

    /**
     * Capture state: waitingForKey is -1 when idle, otherwise the row index 0, 1 or 2 that the
     * switch in method_25404 maps to a setting.
     */
    private class_342 currentEditingField;
    private int waitingForKey = -1;

    public KeybindConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.blue_return_sword.keybind_config"));
        this.parent = parent;
        this.editingSettings = KeybindConfig.INSTANCE.copy();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int centerX = field_22789 / 2;
        int y = 40;

        // Each row group is 200 wide: a 100-wide label, a 60-wide field at x + 105 and a 30-wide
        // button at x + 170, so the left group spans centre -150 to +50 and the right group starts
        // at +50.
        dashLeftField = addKeybindField(centerX - 150, y,
                "screen.blue_return_sword.keybind.dash_left",
                editingSettings.dashLeft,
                value -> editingSettings.dashLeft = value,
                0);

        dashRightField = addKeybindField(centerX + 50, y,
                "screen.blue_return_sword.keybind.dash_right",
                editingSettings.dashRight,
                value -> editingSettings.dashRight = value,
                1);
        y += 30;

        rollField = addKeybindField(centerX - 150, y,
                "screen.blue_return_sword.keybind.roll",
                editingSettings.roll,
                value -> editingSettings.roll = value,
                2);

        method_37063(class_4185.method_46430(
                        class_2561.method_43471("screen.blue_return_sword.keybind.reset_defaults"),
                        button -> {
                            // Replaces the working copy with a freshly constructed KeybindSettings
                            // and redraws the three fields; nothing is stored until Save.
                            editingSettings = new KeybindConfig.KeybindSettings();
                            refreshFields();
                        }
                )
                .method_46434(centerX - 150, field_22790 - 60, 140, 20)
                .method_46431());

        method_37063(class_4185.method_46430(
                        class_2561.method_43471("screen.blue_return_sword.keybind.save"),
                        button -> {
                            // Only the three values are copied into the shared instance; the
                            // working copy itself is never handed over.
                            KeybindConfig.INSTANCE.dashLeft = editingSettings.dashLeft;
                            KeybindConfig.INSTANCE.dashRight = editingSettings.dashRight;
                            KeybindConfig.INSTANCE.roll = editingSettings.roll;
                            KeybindConfig.save();
                            RollKeyBinding.reloadKeyBindings();
                            method_25419();
                        }
                )
                .method_46434(centerX - 70, field_22790 - 30, 60, 20)
                .method_46431());

        // Cancel closes without copying anything, so edits held in editingSettings are dropped.
        method_37063(class_4185.method_46430(class_5244.field_24335, button -> method_25419())
                .method_46434(centerX + 10, field_22790 - 30, 60, 20)
                .method_46431());
    }

    /**
     * The index argument must match the case numbers in method_25404, or a captured key lands in
     * the wrong setting.
     */
    private class_342 addKeybindField(int x, int y, String labelKey, int currentKey,
                                      Consumer<Integer> setter, int index) {
        // The label is a button with an empty action, so clicking it does nothing.
        method_37063(class_4185.method_46430(class_2561.method_43471(labelKey), button -> {}).method_46434(x, y, 100, 20).method_46431());

        class_342 field = new class_342(field_22793, x + 105, y, 60, 20, class_2561.method_43470(""));
        field.method_1852(getKeyName(currentKey));
        field.method_1888(false);
        field.method_1858(true);
        method_37063(field);

        method_37063(class_4185.method_46430(class_2561.method_43470("..."), button -> {
                    // Arming replaces any earlier pending capture, since only one row index and
                    // one field are held at a time.
                    waitingForKey = index;
                    currentEditingField = field;
                    field.method_1852("Press any key...");
                }).method_46434(x + 170, y, 30, 20)
                .method_46431());

        return field;
    }

    private void refreshFields() {
        dashLeftField.method_1852(getKeyName(editingSettings.dashLeft));
        dashRightField.method_1852(getKeyName(editingSettings.dashRight));
        rollField.method_1852(getKeyName(editingSettings.roll));
    }

    private String getKeyName(int keyCode) {
        if (keyCode == -1) return "None";
        // Looks the name up with scan code -1; when the lookup gives an empty string, code 42 is
        // shown as "Key 42", and -1 is shown as "None".
        String name = class_3675.method_15985(keyCode, -1).method_27445().getString();
        return name.isEmpty() ? "Key " + keyCode : name;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While a capture is armed, the next key is taken as the binding instead of normal key
        // handling.
        if (waitingForKey != -1) {
            // Escape unbinds the key
            int newKey = keyCode == GLFW.GLFW_KEY_ESCAPE ? -1 : keyCode;

            // Any index other than 0, 1 or 2 changes no setting.
            switch (waitingForKey) {
                case 0 -> editingSettings.dashLeft = newKey;
                case 1 -> editingSettings.dashRight = newKey;
                case 2 -> editingSettings.roll = newKey;
            }

            if (currentEditingField != null) {
                currentEditingField.method_1852(getKeyName(newKey));
            }

            // Both capture fields are cleared together, so the following key press is handled
            // normally.
            waitingForKey = -1;
            currentEditingField = null;
            // Returning true without calling super keeps the captured key, Escape included, from
            // reaching the superclass handler.
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);

        // Title at y 15 and subtitle at y 28 sit above the first row of controls, which starts at
        // y 40.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFF);

        context.method_27534(field_22793,
                class_2561.method_43471("screen.blue_return_sword.keybind.subtitle"),
                field_22789 / 2, 28, 0xB8B8B8);
    }

    @Override
    public void method_25419() {
        // Guarded because field_22787 can be null; closing then does nothing.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}
