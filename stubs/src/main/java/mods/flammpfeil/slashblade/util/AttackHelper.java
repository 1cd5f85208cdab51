// Stand-in for SlashBlade's AttackHelper: a blade attack's damage, and what a hit does to the blade (not the real class).
package mods.flammpfeil.slashblade.util;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class AttackHelper {
    /**
     * The attacker's attack damage plus its main-hand blade's attack (none from a broken blade), times the
     * ratio; a critical hit deals half as much again.
     */
    public static float calculateTotalDamage(LivingEntity attacker, LivingEntity target, float ratio, boolean critical) {
        AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
        double damage = attack == null ? 0.0D : attack.m_22135_();
        ISlashBladeState state = attacker.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state != null && !state.isBroken()) damage += state.getBaseAttackModifier();
        damage *= ratio;
        if (critical) damage *= 1.5D;
        return (float) damage;
    }

    /** A hit wears the attacker's main-hand blade by one; a blade worn out breaks. Creative players cause no wear. */
    public static void handleEnchantmentsAndDurability(LivingEntity attacker, LivingEntity target) {
        if (attacker instanceof Player player && player.m_7500_()) return;
        ISlashBladeState state = attacker.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state == null || state.isBroken()) return;
        state.setDamage(state.getDamage() + 1);
        if (state.getDamage() >= state.getMaxDamage()) state.setBroken(true);
    }
}
