/*
 * Runs the malevolent_shrine slash art as a timed server-side domain per entity, kept in a static
 * map keyed by UUID. Two high-priority handlers cancel the art's normal and super release unless
 * the blade and combo state qualify. begin() creates the domain and fires its first pulse at once.
 * At the end of each server tick, every stored domain is either ended with an END visual (invalid,
 * or 150 ticks old) or advanced by tick(), which deals the pulses now due inside a fixed cylinder.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;
import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.SwordType;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class SukunaArts {
    public static final ResourceLocation ID = SenDims.prefix("malevolent_shrine");
    /**
     * 15 pulses spaced 10 ticks apart land at elapsed 0, 10, …, 140, so the last one falls inside
     * the 150-tick lifetime.
     */
    public static final int PULSES = 15;
    public static final int INTERVAL = 10;
    public static final int DURATION = 150;

    private static final Map<UUID, Domain> DOMAINS = new HashMap<>();
    private static long nextId;

    /**
     * origin and forward are captured once at construction, so every pulse and visual stays
     * anchored where the art began.
     */
    private static final class Domain {
        final LivingEntity user;
        final ServerLevel level;
        final ItemStack blade;
        final long started;
        final long id;
        final Vec3 origin;
        final Vec3 forward;
        /**
         * A target's base damage is computed on its first pulse and reused for the rest, so later
         * changes to the blade do not alter the per-pulse amount.
         */
        final Map<UUID, Double> baseDamage = new HashMap<>();
        int completed;

        Domain(LivingEntity user, ServerLevel level) {
            this.user = user;
            this.level = level;
            this.blade = user.m_21205_();
            this.started = level.m_46467_();
            this.id = ++nextId;
            this.origin = user.m_20182_();
            this.forward = SukunaCombat.horizontal(user.m_20154_(), user.m_146908_());
        }

        /**
         * The domain lives only while the user is alive, not removed, and in the same level. The
         * user must still hold the very same ItemStack instance (checked by identity, not
         * equality), and the blade state must be present, unbroken, unsealed and still set to this
         * art.
         */
        boolean valid() {
            ISlashBladeState state = NamelessSeries.getBladeState(user);
            return user.m_6084_() && !user.m_213877_()
                    && user.m_9236_() == level
                    && user.m_21205_() == blade
                    && state != null
                    && !state.isBroken()
                    && !state.isSealed()
                    && ID.equals(state.getSlashArtsKey());
        }

        void visual(SukunaVisualPacket.Stage stage, int elapsed) {
            SukunaVisualPacket.send(level, user, stage, id, origin, forward, elapsed);
        }
    }

    private SukunaArts() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void release(SlashBladeEvent.PerformSlashArtEvent event) {
        if (!ID.equals(event.getComboState())
                || event.getEntityLiving().m_9236_().m_5776_()
                || event.getType() == SlashArts.ArtsType.Fail) {
            return;
        }

        ISlashBladeState state = event.getSlashBladeState();
        ComboState current = state == null ? null
                : ComboStateRegistry.REGISTRY.get().getValue(
                        state.resolvCurrentComboStateTicks(event.getEntityLiving()).getValue());
        // Cancels unless the blade state exists, is neither broken nor sealed, and the current
        // combo state resolves with priority above 50: 50 is rejected, 51 is allowed.
        if (state == null || state.isBroken() || state.isSealed()
                || current == null || current.getPriority() <= 50) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void superRelease(SuperSlashArtsReleaseEvent event) {
        ServerPlayer player = event.getPlayer();
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        if (state != null && ID.equals(state.getSlashArtsKey())) {
            ComboState current = ComboStateRegistry.REGISTRY.get().getValue(
                    state.resolvCurrentComboStateTicks(player).getValue());
            EnumSet<SwordType> types = SwordType.from(player.m_21205_());

            // The super release also needs m_20096_ to be true, zero blade damage, and sword types
            // that include both BEWITCHED and FIERCEREDGE.
            if (!player.m_20096_() || state.isBroken() || state.isSealed() || state.getDamage() > 0
                    || !types.contains(SwordType.BEWITCHED) || !types.contains(SwordType.FIERCEREDGE)
                    || current == null || current.getPriority() <= 50) {
                event.setCanceled(true);
            }
        }
    }

    public static void begin(LivingEntity user) {
        if (!(user.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ISlashBladeState state = NamelessSeries.getBladeState(user);
        if (state == null || !ID.equals(state.getComboSeq())) {
            return;
        }

        // A running domain for this user is ended with an END visual and replaced, which restarts
        // the 15-pulse schedule.
        Domain old = DOMAINS.remove(user.m_20148_());
        if (old != null) {
            old.visual(SukunaVisualPacket.Stage.END, 0);
        }

        Domain domain = new Domain(user, level);
        DOMAINS.put(user.m_20148_(), domain);
        domain.visual(SukunaVisualPacket.Stage.DOMAIN, 0);
        level.m_5594_(null, user.m_20183_(), SoundEvents.f_12563_,
                SoundSource.PLAYERS, 0.6F, 0.65F);
        // This immediate tick fires pulse one at elapsed 0 instead of waiting for the next server
        // tick.
        tick(user);
    }

    public static void tick(LivingEntity user) {
        Domain domain = DOMAINS.get(user.m_20148_());
        // An invalid domain is left in the map here; the server tick handler removes it and sends
        // END.
        if (domain == null || !domain.valid()) {
            return;
        }

        long elapsed = domain.level.m_46467_() - domain.started;
        // catch up on every pulse that is due since the domain started
        while (domain.completed < PULSES && elapsed >= domain.completed * INTERVAL) {
            domain.completed++;
            List<LivingEntity> targets = domain.level.m_6443_(LivingEntity.class,
                    new AABB(domain.origin, domain.origin).m_82377_(16.0D, 6.0D, 16.0D),
                    e -> SukunaCombat.enemy(user, e));
            for (LivingEntity target : targets) {
                AABB box = target.m_20191_();
                // horizontal distance from the origin to the nearest point of the target's box
                double dx = Math.max(0.0D, Math.max(box.f_82288_ - domain.origin.f_82479_, domain.origin.f_82479_ - box.f_82291_));
                double dz = Math.max(0.0D, Math.max(box.f_82290_ - domain.origin.f_82481_, domain.origin.f_82481_ - box.f_82293_));
                // A target passes when that distance is at most 16 (256 = 16²) and its box
                // overlaps the band 6 above and below origin. This makes the hit area a cylinder,
                // narrower than the query box.
                if (dx * dx + dz * dz <= 256.0D
                        && box.f_82292_ >= domain.origin.f_82480_ - 6.0D
                        && box.f_82289_ <= domain.origin.f_82480_ + 6.0D) {
                    SukunaCombat.damage(user, target,
                            domain.baseDamage.computeIfAbsent(target.m_20148_(),
                                    ignored -> SukunaCombat.base(user, target)),
                            0.5F);
                }
            }
            // Pitch rises with each pulse: 1.325 on the first and 1.675 on the fifteenth.
            domain.level.m_6263_(null, domain.origin.f_82479_, domain.origin.f_82480_, domain.origin.f_82481_,
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 0.6F,
                    1.3F + domain.completed * 0.025F);
        }

        // Resends the DOMAIN visual with the elapsed time at 20, 40, …, 140; tick 0 is already
        // covered by begin().
        if (elapsed > 0L && elapsed < DURATION && elapsed % 20L == 0L) {
            domain.visual(SukunaVisualPacket.Stage.DOMAIN, (int) elapsed);
        }
    }

    public static boolean active(LivingEntity user) {
        return DOMAINS.containsKey(user.m_20148_());
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Iterator<Domain> it = DOMAINS.values().iterator();
        while (it.hasNext()) {
            Domain domain = it.next();
            // Ending is decided here, not in tick(user). Removing through the iterator keeps the
            // loop over the map valid.
            if (!domain.valid() || domain.level.m_46467_() - domain.started >= DURATION) {
                domain.visual(SukunaVisualPacket.Stage.END, 0);
                it.remove();
            } else {
                tick(domain.user);
            }
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        Domain domain = DOMAINS.remove(event.getEntity().m_20148_());
        if (domain != null) {
            domain.visual(SukunaVisualPacket.Stage.END, 0);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        DOMAINS.clear();
    }
}
