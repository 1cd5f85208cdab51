// Stand-in for Minecraft's Enchantment: an enchantment kind, known by its registry id (not the real class).
package net.minecraft.world.item.enchantment;

public class Enchantment {
    /**
     * Takes no rarity, category or slots.
     */
    protected Enchantment() {
    }
}
