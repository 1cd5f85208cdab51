// Stand-in for Minecraft's EnchantmentHelper: the after-hit enchantment hooks slashblade_sendims calls (not the real class).
package net.minecraft.world.item.enchantment;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** The stand-in world has no enchantments that act after a hit (such as thorns), so these hooks change nothing. */
public class EnchantmentHelper {
    /** doPostHurtEffects: the hurt entity's enchantments answer the attacker */
    public static void m_44823_(LivingEntity hurt, @Nullable Entity attacker) {
    }

    /** doPostDamageEffects: the attacker's enchantments act on the target */
    public static void m_44896_(LivingEntity attacker, Entity target) {
    }
}
