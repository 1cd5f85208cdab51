/*
 * Shared combat helpers for the yakuman effects: they decide who counts as an enemy, find enemies
 * near a point or pick the nearest or a random one, and deal one extra hit from the user's blade.
 * The enemy test feeds every search and every hit. The DEPTH counter marks any code running inside
 * such an extra hit. While it is above zero, hit() refuses to run, and YakumanEffects treats the
 * call as secondary so its swing counters do not advance.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import com.cyvebex.slashblade_sendims.sa.SukunaCombat;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.utils.TrueDamage;

import java.util.List;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public final class YakumanCombat {
    public enum Kind { PHYSICAL, MAGIC, LIGHTNING, TRUE }
    public static final double SEARCH_RADIUS = 12.0;
    // Nesting depth of hits triggered by other hits; secondary hits do not chain further.
    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);
    public static boolean secondary() { return DEPTH.get() > 0; }
    /**
     * Raises DEPTH around the action and lowers it in finally, so an exception inside the action
     * cannot leave later calls stuck as secondary.
     */
    public static void secondary(Runnable action) { DEPTH.set(DEPTH.get() + 1); try { action.run(); } finally { DEPTH.set(DEPTH.get() - 1); } }
    /**
     * All three checks must pass. The target must be an enemy per SukunaCombat, it must be in the
     * same level as the user, and if both are players then p.m_7099_(t) must be true.
     */
    public static boolean enemy(LivingEntity user, LivingEntity target) {
        return SukunaCombat.enemy(user, target) && target.m_9236_() == user.m_9236_()
            && !(user instanceof Player p && target instanceof Player t && !p.m_7099_(t));
    }
    public static Vec3 center(LivingEntity e) { return SukunaCombat.center(e); }
    /**
     * First takes every entity in a cube of side 2×radius around pos, then keeps those whose
     * center lies inside a sphere. The sphere's radius grows by half the target's width, so wide
     * mobs whose body reaches in still count. For example, radius 8 and width 2 give reach 9,
     * compared as a squared distance against 81.
     */
    public static List<LivingEntity> nearby(LivingEntity user, Vec3 pos, double radius) {
        return user.m_9236_().m_6443_(LivingEntity.class, new AABB(pos, pos).m_82400_(radius), t -> {
            double reach = radius + t.m_20205_() * .5;
            return enemy(user, t) && center(t).m_82557_(pos) <= reach * reach;
        });
    }
    /**
     * Returns the blade's current target only if it is a living enemy and passes the 1024 bound,
     * which is tested against m_20280_. Otherwise returns null, including when the user has no
     * blade state.
     */
    public static LivingEntity locked(LivingEntity user) {
        ISlashBladeState state = NamelessSeries.getBladeState(user);
        return state != null && state.getTargetEntity(user.m_9236_()) instanceof LivingEntity t
            && enemy(user, t) && user.m_20280_(t) <= 1024 ? t : null;
    }
    /**
     * Searches within SEARCH_RADIUS. The strict < means ties keep the first entity found, and the
     * result is null when nothing is in range.
     */
    public static LivingEntity nearest(LivingEntity user, Vec3 point) {
        LivingEntity best = null; double distance = Double.MAX_VALUE;
        for (LivingEntity t : nearby(user, point, SEARCH_RADIUS)) {
            double d = center(t).m_82557_(point);
            if (d < distance) { distance = d; best = t; }
        }
        return best;
    }
    // Uniform pick among valid enemies (reservoir sampling).
    public static LivingEntity random(LivingEntity user, List<LivingEntity> candidates) {
        LivingEntity selected = null; int valid = 0;
        for (LivingEntity candidate : candidates) {
            // Only valid enemies count. The k-th valid candidate replaces the pick when a draw
            // over k returns 0, so with three enemies each has a 1/3 chance of being chosen.
            if (enemy(user, candidate) && user.m_217043_().m_188503_(++valid) == 0) selected = candidate;
        }
        return selected;
    }
    public static double base(LivingEntity user, LivingEntity target) { return SukunaCombat.base(user, target); }
    /**
     * Deals base×ratio damage of the given kind and returns whether it landed. It rejects nested
     * hits, a missing blade state, non-enemies, and a base or ratio that is non-finite or not
     * above zero.
     */
    public static boolean hit(LivingEntity user, LivingEntity target, double base, double ratio, Kind kind) {
        ISlashBladeState state = NamelessSeries.getBladeState(user);
        if (secondary() || state == null || !enemy(user, target) || !Double.isFinite(base) || base <= 0
            || !Double.isFinite(ratio) || ratio <= 0) return false;
        // Forces onClick true and raises DEPTH for the duration of the hit, so damage listeners
        // see a click-driven blade hit but count it as secondary. Both are restored in finally.
        // Example: base 10 and ratio 1.5 deal 15.
        boolean click = state.onClick(); state.setOnClick(true); DEPTH.set(DEPTH.get() + 1);
        try {
            float amount = (float)(base * ratio); target.f_19802_ = 0;
            DamageSource source = switch (kind) {
                case MAGIC -> user.m_269291_().m_269104_(user, user);
                case LIGHTNING -> new DamageSource(user.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(DamageTypes.f_268450_), user, user);
                // PHYSICAL and TRUE both use this source, but TRUE bypasses it through
                // TrueDamage.deal.
                default -> user instanceof Player p ? user.m_269291_().m_269075_(p) : user.m_269291_().m_269333_(user);
            };
            boolean hit = kind == Kind.TRUE ? TrueDamage.deal(user, target, amount) : target.m_6469_(source, amount);
            if (hit) {
                user.m_21335_(target);
                EnchantmentHelper.m_44823_(target, user);
                EnchantmentHelper.m_44896_(user, target);
                ItemStack blade = user.m_21205_();
                // The blade loses 1 durability only when no listener cancels the posted HitEvent.
                if (!MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.HitEvent(blade, state, target, user)))
                    blade.m_41622_(1, user, ItemSlashBlade.getOnBroken(blade));
            }
            return hit;
        } finally { DEPTH.set(DEPTH.get() - 1); state.setOnClick(click); }
    }
}
