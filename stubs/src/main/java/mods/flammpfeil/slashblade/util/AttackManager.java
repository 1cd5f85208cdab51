// Stand-in for SlashBlade's AttackManager: a blade's slash, its melee hit through LivingEntity.hurt and its area attack (not the real class).
package mods.flammpfeil.slashblade.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.entity.Projectile;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;

public class AttackManager {
    /**
     * The user's main-hand blade sends out a slash: DoSlashEvent (its handlers may change the damage), then a slash
     * effect at the user's eyes, moved by the offset (x to the right, y up, z forward), turned by the roll and
     * facing the user's look, with the blade's colour and the event's damage ratio. Nothing happens on a client or
     * without a blade.
     */
    public static void doSlash(LivingEntity user, float roll, Vec3 centerOffset, boolean mute, boolean critical, double damage) {
        if (user.m_9236_().m_5776_()) return;
        ItemStack blade = user.m_21205_();
        ISlashBladeState state = blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state == null) return;
        SlashBladeEvent.DoSlashEvent event = new SlashBladeEvent.DoSlashEvent(blade, state, user, damage);
        MinecraftForge.EVENT_BUS.post(event);
        Vec3 forward = user.m_20154_();
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        Vec3 pos = user.m_146892_().m_82549_(right.m_82490_(centerOffset.f_82479_))
                .m_82549_(up.m_82490_(centerOffset.f_82480_)).m_82549_(forward.m_82490_(centerOffset.f_82481_));
        EntitySlashEffect slash = new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, user.m_9236_());
        slash.m_146884_(pos);
        slash.m_146922_(user.m_146908_());
        slash.m_146926_(user.m_146909_());
        slash.setRotationRoll(roll);
        slash.m_5602_(user);
        slash.setColor(state.getEffectColor().getRGB() & 0xFFFFFF);
        slash.setMute(mute);
        slash.setIsCritical(critical);
        slash.setDamage(event.getDamage());
        user.m_9236_().m_7967_(slash);
    }

    /**
     * Hits the target with the attacker's blade: the total damage at the combo ratio, as a player or mob attack.
     * A target that cannot be attacked is hit only when forced; a player's attack may be canceled by
     * AttackEntityEvent. A hit that resets clears the target's invulnerability first, so it lands even right after
     * another hit. The attacker's blade state marks the attack as a click while it runs. A living target that took
     * the hit gets HitEvent and wears the blade.
     */
    public static void doMeleeAttack(LivingEntity attacker, Entity target, boolean forceHit, boolean resetHit, float comboRatio) {
        if (attacker.m_9236_().m_5776_() || (!forceHit && !target.m_6097_())) return;
        if (attacker instanceof Player player && !ForgeHooks.onPlayerAttackTarget(player, target)) return;
        if (resetHit) target.f_19802_ = 0;
        float damage;
        if (target instanceof LivingEntity living) {
            damage = AttackHelper.calculateTotalDamage(attacker, living, comboRatio, false);
        } else {
            AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
            damage = (float) ((attack == null ? 0.0D : attack.m_22135_()) * comboRatio);
        }
        DamageSource source = attacker instanceof Player player
                ? attacker.m_269291_().m_269075_(player) : attacker.m_269291_().m_269333_(attacker);
        ItemStack blade = attacker.m_21205_();
        ISlashBladeState state = blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state != null) state.setOnClick(true);
        boolean hurt;
        try {
            hurt = target.m_6469_(source, damage);
        } finally {
            if (state != null) state.setOnClick(false);
        }
        if (!hurt || !(target instanceof LivingEntity living)) return;
        if (state != null) MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.HitEvent(blade, state, living, attacker));
        AttackHelper.handleEnchantmentsAndDurability(attacker, living);
    }

    /**
     * An attack around the user: a living user attacks itself, a slash or other projectile for its living owner.
     * Each entity within the reach of the user that the attacker may target, and that is not excluded, gets the
     * action and then a melee hit (doMeleeAttack with the flags) at the ratio of the slash's damage (a tenth more
     * for a critical slash). Returns the entities attacked.
     */
    public static List<Entity> areaAttack(Entity user, Consumer<LivingEntity> action, double reach, boolean forceHit,
                                          boolean resetHit, @Nullable List<Entity> exclude) {
        LivingEntity attacker = user instanceof LivingEntity living ? living
                : user instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner ? owner : null;
        if (attacker == null || user.m_9236_().m_5776_()) return List.of();
        float ratio = user instanceof EntitySlashEffect slash ? (float) slash.getDamage() * (slash.getIsCritical() ? 1.1F : 1.0F) : 1.0F;
        AABB area = new AABB(user.m_20182_(), user.m_20182_()).m_82400_(reach);
        List<Entity> hits = new ArrayList<>();
        for (Entity target : TargetSelector.getTargettableEntitiesWithinAABB(user.m_9236_(), attacker, area, 0.0D)) {
            if (target == user || (exclude != null && exclude.contains(target))) continue;
            if (target instanceof LivingEntity living) action.accept(living);
            doMeleeAttack(attacker, target, forceHit, resetHit, ratio);
            hits.add(target);
        }
        return hits;
    }
}
