/*
 * Server-side stun that holds each stunned entity's lease by UUID. apply() creates or extends a
 * lease and tick() pins the entity to its anchor until the lease's end tick. The high-priority
 * event handlers cancel attacks, interactions and item use while active() is true, and logout
 * drops the player's lease.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class YakumanStun {
    /**
     * The level is kept so that a stun ends once the entity is in a different level; until is an
     * absolute game-time tick.
     */
    private record Lease(LivingEntity entity, Object level, Vec3 anchor, long until) {}
    private static final Map<UUID, Lease> LEASES = new HashMap<>();

    public static boolean active(LivingEntity entity) {
        // Client-side entities, and those with no server, are never stunned.
        if (entity.m_9236_().m_5776_() || entity.m_20194_() == null) return false;
        Lease lease = LEASES.get(entity.m_20148_());
        return lease != null && lease.level == entity.m_9236_() && entity.m_20194_().m_129783_().m_46467_() < lease.until;
    }

    public static void apply(LivingEntity entity, int ticks) {
        if (entity.m_9236_().m_5776_() || entity.m_20194_() == null) return;
        // At game time 100, apply(e, 20) ends at 120. A later apply(e, 40) at 110 moves the end to
        // 150, while apply(e, 5) at 110 leaves it at 120.
        long end = entity.m_20194_().m_129783_().m_46467_() + ticks;
        Lease previous = LEASES.get(entity.m_20148_());
        // An ongoing stun keeps its original anchor and is only ever extended
        LEASES.put(entity.m_20148_(), new Lease(entity, entity.m_9236_(),
                previous != null && active(entity) ? previous.anchor : entity.m_20182_(),
                previous == null ? end : Math.max(end, previous.until)));
        entity.m_5810_();
        entity.m_20256_(Vec3.f_82478_);
        if (entity instanceof ServerPlayer player) {
            // Pushes the player's current position and rotation through its connection, so the
            // player's own client matches the frozen server state.
            player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        }
    }

    public static void tick() {
        Iterator<Lease> it = LEASES.values().iterator();
        while (it.hasNext()) {
            Lease lease = it.next();
            LivingEntity entity = lease.entity;
            // Dead, removed or expired entries are dropped here, so the map shrinks only as tick
            // runs.
            if (!entity.m_6084_() || entity.m_213877_() || !active(entity)) {
                it.remove();
                continue;
            }
            entity.m_20256_(Vec3.f_82478_);
            entity.m_146884_(lease.anchor);
            // f_19789_ is zeroed on every held tick, along with motion, while the entity is put
            // back on its anchor.
            entity.f_19789_ = 0.0F;
            entity.m_5810_();
        }
    }

    public static void clear() {
        LEASES.clear();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void damage(LivingAttackEvent e) {
        // Blocks damage from a stunned attacker only, not damage taken by a stunned target.
        if (e.getSource().m_7639_() instanceof LivingEntity attacker && active(attacker)) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(AttackEntityEvent e) {
        if (active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void interact(PlayerInteractEvent e) {
        // Some interaction events cannot be cancelled, so they are checked first.
        if (e.isCancelable() && active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void item(LivingEntityUseItemEvent.Start e) {
        if (active(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        LEASES.remove(e.getEntity().m_20148_());
    }
}
