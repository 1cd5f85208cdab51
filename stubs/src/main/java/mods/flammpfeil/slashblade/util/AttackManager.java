// Stand-in for SlashBlade's AttackManager: a blade's melee hit through LivingEntity.hurt (not the real class).
package mods.flammpfeil.slashblade.util;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;

public class AttackManager {
    /**
     * Hits the target with the attacker's blade: the total damage at the combo ratio, as a player or mob attack.
     * A target that cannot be attacked is hit only when forced; a player's attack may be canceled by
     * AttackEntityEvent. A living target that took the hit gets HitEvent and wears the blade.
     */
    public static void doMeleeAttack(LivingEntity attacker, Entity target, boolean forceHit, boolean critical, float comboRatio) {
        if (attacker.m_9236_().m_5776_() || (!forceHit && !target.m_6097_())) return;
        if (attacker instanceof Player player && !ForgeHooks.onPlayerAttackTarget(player, target)) return;
        float damage;
        if (target instanceof LivingEntity living) {
            damage = AttackHelper.calculateTotalDamage(attacker, living, comboRatio, critical);
        } else {
            AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
            damage = (float) ((attack == null ? 0.0D : attack.m_22135_()) * comboRatio);
        }
        DamageSource source = attacker instanceof Player player
                ? attacker.m_269291_().m_269075_(player) : attacker.m_269291_().m_269333_(attacker);
        if (!target.m_6469_(source, damage) || !(target instanceof LivingEntity living)) return;
        ItemStack blade = attacker.m_21205_();
        ISlashBladeState state = blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state != null) MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.HitEvent(blade, state, living, attacker));
        AttackHelper.handleEnchantmentsAndDurability(attacker, living);
    }
}
