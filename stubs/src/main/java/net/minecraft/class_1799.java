// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private final Set<class_6880<class_1887>> enchantments = new LinkedHashSet<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_7960() {
        return this == field_8037 || item == class_1802.field_8162 || count <= 0;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.enchantments.addAll(enchantments);
        return copy;
    }

    /** Wears the stack; it breaks when the damage reaches the material's durability. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // Only swords wear here; the game wears any damageable item and spares players in
        // creative.
        if (!(item instanceof class_1829 sword)) {
            return;
        }
        damage += amount;
        if (damage >= sword.method_8022().method_8025()) {
            count--;
            damage = 0;
        }
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        // The level is dropped here, while the game stores it with the enchantment.
        enchantments.add(enchantment);
    }

    public boolean method_7942() {
        return !enchantments.isEmpty();
    }

    public class_9304 method_58657() {
        return new class_9304(Set.copyOf(enchantments));
    }

    public class_2520 method_57375(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        // An empty stack gives an empty compound here; the game throws when asked to encode one.
        if (method_7960()) {
            return nbt;
        }
        nbt.method_10582("id", item.id.toString());
        nbt.method_10569("count", count);
        nbt.method_10569("damage", damage);
        nbt.method_10582("enchantments", String.join(",", enchantments.stream().map(e -> e.key().id().toString()).toList()));
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 element) {
        if (!(element instanceof class_2487 nbt)) {
            return Optional.empty();
        }
        class_1792 item = class_1792.byId(class_2960.method_60654(nbt.method_10558("id")));
        if (item == null) {
            return Optional.empty();
        }
        class_1799 stack = new class_1799(item, nbt.method_10550("count"));
        stack.damage = nbt.method_10550("damage");
        for (String id : nbt.method_10558("enchantments").split(",")) {
            if (!id.isEmpty()) {
                stack.enchantments.add(new class_6880<>(new class_5321<>(class_2960.method_60654(id)), new class_1887()));
            }
        }
        return Optional.of(stack);
    }

    @Override
    public String toString() {
        if (method_7960()) {
            return "empty";
        }
        String wear = damage > 0 ? " (damage " + damage + ")" : "";
        String enchanted = enchantments.isEmpty() ? "" : " " + enchantments.stream().map(e -> e.key().id().path()).toList();
        return count + " " + item + wear + enchanted;
    }
}
