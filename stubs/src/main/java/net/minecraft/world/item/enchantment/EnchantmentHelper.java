// Stand-in for Minecraft's EnchantmentHelper: the enchantments of a stack, and the after-hit enchantment hooks slashblade_sendims calls (not the real class).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** The stand-in world has no enchantments that act after a hit (such as thorns), so those hooks change nothing. */
public class EnchantmentHelper {
    /** getEnchantments: the stack's Enchantments list by enchantment, leaving out ids no enchantment has */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        // An enchanted book's stored enchantments are not read, unlike the game.
        if (!stack.m_41782_()) return enchantments;
        ListTag list = stack.m_41783_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null) enchantments.put(enchantment, entry.m_128451_("lvl"));
        }
        return enchantments;
    }

    /** setEnchantments: the stack's Enchantments list becomes the map's enchantments with a level above 0 */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        // An empty list is still written; the game removes the tag.
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            if (level <= 0) return;
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
            entry.m_128405_("lvl", level);
            list.add(entry);
        });
        stack.m_41784_().m_128365_("Enchantments", list);
    }

    /** doPostHurtEffects: the hurt entity's enchantments answer the attacker */
    public static void m_44823_(LivingEntity hurt, @Nullable Entity attacker) {
    }

    /** doPostDamageEffects: the attacker's enchantments act on the target */
    public static void m_44896_(LivingEntity attacker, Entity target) {
    }
}
