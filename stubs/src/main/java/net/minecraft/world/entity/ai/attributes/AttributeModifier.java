// Stand-in for Minecraft's AttributeModifier: an id, a name, an amount and how it applies (not the real class).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Unlike Minecraft's AttributeModifier, this stub has no getter for the name and no numeric values
 * for its operations.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID id() {
        return id;
    }

    public double amount() {
        return amount;
    }

    public Operation operation() {
        return operation;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttributeModifier modifier && modifier.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{" + name + ", " + operation + " " + amount + ", " + id + "}";
    }
}
