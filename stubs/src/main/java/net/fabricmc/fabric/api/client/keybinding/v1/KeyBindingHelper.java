// Stand-in for Fabric API's KeyBindingHelper.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /** Refuses the same binding twice, or two bindings with one translation key. */
    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 existing : REGISTERED) {
            if (existing == binding || existing.getTranslationKey().equals(binding.getTranslationKey())) {
                throw new IllegalArgumentException("Attempted to register a key binding twice: " + binding.getTranslationKey());
            }
        }
        REGISTERED.add(binding);
        return binding;
    }

    /**
     * Fabric API's KeyBindingHelper has no such method; this read-only list exists only in this
     * stub.
     */
    public static List<class_304> getRegistered() {
        return Collections.unmodifiableList(REGISTERED);
    }
}
