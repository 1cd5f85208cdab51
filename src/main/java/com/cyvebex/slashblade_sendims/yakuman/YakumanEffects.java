/*
 * Tracks per-player yakuman charges and turns them into damage changes and art bonuses. combo()
 * records a Swing when a real combo state starts, and swing() confirms it still matches the same
 * held stack and combo. onSlash then spends wind and fires ammo once per swing, and onHit advances
 * the counters once per swing. The counters are stored in the player's persistent data under KEY.
 * accepted() spends them when an art is released. For native arts, prepareNativeArt() must run
 * first and acceptedNativeArt() must follow on the same tick with the same stack. The static maps
 * are keyed by UUID and are emptied on logout and when the server stops.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class YakumanEffects {
    private static final String KEY = "sbsd.yakuman";
    /**
     * Holds at most one swing per player. Each combo() call discards the old swing before it may
     * store a new one.
     */
    private static final Map<UUID, Swing> SWINGS = new HashMap<>();
    /**
     * Stores the stack identity and tick at which a native art began, so acceptance only counts
     * within that tick and with that exact stack.
     */
    private record PendingNativeArt(ItemStack blade, long tick) {}
    private static final Map<UUID, PendingNativeArt> PENDING_NATIVE_ARTS = new HashMap<>();
    /**
     * Per-player hit counts for each target toward the seventh hit. The weak keys let dead or
     * unloaded entities drop out.
     */
    private static final Map<UUID, WeakHashMap<LivingEntity, Integer>> EDICTS = new HashMap<>();
    /**
     * Maps an entity to the tick before which its outgoing damage is cut to 90%.
     */
    private static final Map<LivingEntity, Long> WEAKENED = new WeakHashMap<>();
    private record NearbyCount(Object level, long tick, int count) {}
    private static final Map<UUID, NearbyCount> NEARBY_COUNTS = new HashMap<>();
    // Cached per player and game tick.
    private static int nearbyCount(ServerPlayer p) {
        long tick = p.m_9236_().m_46467_();
        NearbyCount cached = NEARBY_COUNTS.get(p.m_20148_());
        if (cached != null && cached.level == p.m_9236_() && cached.tick == tick) return cached.count;
        int count = YakumanCombat.nearby(p, p.m_20182_(), 8).size();
        NEARBY_COUNTS.put(p.m_20148_(), new NearbyCount(p.m_9236_(), tick, count));
        return count;
    }
    /**
     * kong and wind are captured when the swing starts, so a charge that was ready then applies to
     * the whole swing even after onHit clears the flag. counted and slashed make each handler act
     * at most once per swing.
     */
    private static final class Swing {
        final ItemStack blade; final ResourceLocation combo; final int mask; final boolean kong;
        final boolean wind; boolean counted; boolean slashed;
        Swing(ServerPlayer p, ResourceLocation combo, int mask) {
            this.blade = p.m_21205_(); this.combo = combo; this.mask = mask;
            CompoundTag data = data(p);
            this.kong = YakumanRegistry.has(mask, YakumanRegistry.Effect.KONG) && data.m_128471_("kong_ready");
            this.wind = YakumanRegistry.has(mask, YakumanRegistry.Effect.WIND_CYCLE) && data.m_128471_("wind_ready");
        }
    }
    public record Release(int marks, double speed) {}
    /**
     * Creates the sub-compound on first use, so callers can read and write without checking for
     * it.
     */
    private static CompoundTag data(ServerPlayer p) {
        CompoundTag tag = p.getPersistentData();
        if (!tag.m_128441_(KEY)) tag.m_128365_(KEY, new CompoundTag());
        return tag.m_128469_(KEY);
    }
    /**
     * Reads time from the server's m_129783_ level rather than the entity's own level, so every
     * stored deadline uses one clock.
     */
    private static long now(LivingEntity p) { return p.m_20194_().m_129783_().m_46467_(); }
    /**
     * Stores nothing when the priority is 50 or less, for NONE and STANDBY, or when the blade has
     * neither an effect mask nor a spec. Because the old swing is removed first, those cases leave
     * the player with no swing.
     */
    public static void combo(LivingEntity user, ResourceLocation combo, int priority) {
        if (!(user instanceof ServerPlayer p) || YakumanCombat.secondary()) return;
        SWINGS.remove(p.m_20148_());
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        if (state == null || priority <= 50
            || ComboStateRegistry.NONE.getId().equals(combo)
            || ComboStateRegistry.STANDBY.getId().equals(combo)) return;
        int mask = YakumanRegistry.effects(state);
        YakumanSpec spec = YakumanSpec.find(state.getSlashArtsKey());
        if (mask != 0 || spec != null) SWINGS.put(p.m_20148_(), new Swing(p, combo, mask));
    }
    /**
     * Returns null during secondary hits, when the blade is broken or sealed, when the held stack
     * is no longer the same object, or when the combo sequence has moved on.
     */
    private static Swing swing(ServerPlayer p, ISlashBladeState state) {
        Swing s = SWINGS.get(p.m_20148_());
        return !YakumanCombat.secondary() && s != null && state != null && !state.isBroken()
            && !state.isSealed()
            && s.blade == p.m_21205_() && s.combo.equals(state.getComboSeq()) ? s : null;
    }
    /**
     * Runs at LOWEST priority, after other listeners. The slashed flag limits it to the first
     * slash of a swing, and it consumes wind_ready before releasing the wind.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSlash(SlashBladeEvent.DoSlashEvent event) {
        if (!(event.getUser() instanceof ServerPlayer p)) return;
        ISlashBladeState state = event.getSlashBladeState();
        Swing s = swing(p, state);
        if (s == null || s.slashed) return;
        s.slashed = true;
        if (s.wind) { data(p).m_128379_("wind_ready", false); YakumanArts.wind(p, .4); }
        YakumanSpec spec = YakumanSpec.find(state.getSlashArtsKey());
        if (spec != null) YakumanArts.fireAmmo(p, spec);
    }
    /**
     * Returns 1 unless HEAVEN or NINE_LAMPS is present. HEAVEN gives 0.8 while outside the window
     * set by accepted(), and ready lamps on an ammo spec give 0.9. When both apply the result is
     * 0.72.
     */
    public static double apMultiplier(LivingEntity user) {
        if (!(user instanceof ServerPlayer p)) return 1;
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        if (state == null) return 1;
        int mask = YakumanRegistry.effects(state);
        if (!YakumanRegistry.has(mask, YakumanRegistry.Effect.HEAVEN)
            && !YakumanRegistry.has(mask, YakumanRegistry.Effect.NINE_LAMPS)) return 1;
        YakumanSpec spec = YakumanSpec.find(state.getSlashArtsKey());
        CompoundTag d = data(p);
        double multiplier = 1;
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.HEAVEN) && now(p) >= d.m_128454_("heaven_until")) multiplier *= .8;
        if (spec != null && spec.ammo > 0 && YakumanRegistry.has(mask, YakumanRegistry.Effect.NINE_LAMPS)
            && d.m_128471_("lamps_ready")) multiplier *= .9;
        return multiplier;
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void prepareNativeArt(SlashBladeEvent.PerformSlashArtEvent event) {
        // Failed arts are skipped. HIGHEST priority records the pending art before other listeners
        // handle the release.
        if (event.getType() != SlashArts.ArtsType.Fail) prepareNativeArt(event.getEntityLiving());
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void prepareNativeSuperArt(SuperSlashArtsReleaseEvent event) {
        prepareNativeArt(event.getPlayer());
    }
    /**
     * Clears any earlier pending entry. It records a new one only for arts without a YakumanSpec,
     * and only when the blade has HEAVEN, THREE_SEALS or FOUR_SEALS.
     */
    private static void prepareNativeArt(LivingEntity user) {
        if (!(user instanceof ServerPlayer p)) return;
        PENDING_NATIVE_ARTS.remove(p.m_20148_());
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        if (state == null || YakumanSpec.find(state.getSlashArtsKey()) != null) return;
        int mask = YakumanRegistry.effects(state);
        if (!YakumanRegistry.has(mask, YakumanRegistry.Effect.HEAVEN)
            && !YakumanRegistry.has(mask, YakumanRegistry.Effect.THREE_SEALS)
            && !YakumanRegistry.has(mask, YakumanRegistry.Effect.FOUR_SEALS)) return;
        PENDING_NATIVE_ARTS.put(p.m_20148_(), new PendingNativeArt(p.m_21205_(), p.m_9236_().m_46467_()));
    }
    public static void acceptedNativeArt(LivingEntity user, ISlashBladeState state) {
        if (!(user instanceof ServerPlayer p) || state == null) return;
        // The entry is removed even when the checks below fail, so a stale entry from an earlier
        // tick or stack is dropped rather than reused.
        PendingNativeArt pending = PENDING_NATIVE_ARTS.remove(p.m_20148_());
        if (pending == null || pending.blade() != p.m_21205_()
            || pending.tick() != p.m_9236_().m_46467_()
            || state.isBroken() || state.isSealed()) return;
        accepted(p, null);
    }
    /**
     * Spends ready charges for one art release and returns the marks and speed the art should use.
     * A null spec means a native art, which can never get marks or the lamp speed.
     */
    public static Release accepted(ServerPlayer p, YakumanSpec spec) {
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        int mask = YakumanRegistry.effects(state); CompoundTag d = data(p);
        int marks = 0; double speed = 1;
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.HIDDEN_TRIPLETS)
            && spec == YakumanSpec.CHINROU_SUUKOU) {
            // Marks are capped at 4 and reset only when the spec is CHINROU_SUUKOU.
            marks = Math.min(4, d.m_128451_("marks")); d.m_128405_("marks", 0);
        }
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.HEAVEN)
            && now(p) >= d.m_128454_("heaven_until")) d.m_128356_("heaven_until", now(p) + 2400);
        if (spec != null && YakumanRegistry.has(mask, YakumanRegistry.Effect.NINE_LAMPS)
            && d.m_128471_("lamps_ready") && spec.ammo > 0) { speed = 1.5; d.m_128379_("lamps_ready", false); }
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.THREE_SEALS)
            && d.m_128451_("three") >= 9) {
            d.m_128405_("three", 0);
            // Heals 2% of the m_21233_ value and adds a 200-tick effect at amplifier 0.
            p.m_5634_(p.m_21233_() * .02f);
            p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 0));
        }
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.FOUR_SEALS)
            && d.m_128451_("four") >= 12) {
            d.m_128405_("four", 0); YakumanArts.seals(p);
            if (YakumanRegistry.has(mask, YakumanRegistry.Effect.WIND_VEIL))
                p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 80, 0));
        }
        return new Release(marks, speed);
    }
    /**
     * Clamps a negative stored value to 0, adds 1, and caps the result. With cap 4, a stored 3
     * becomes 4 and a stored 4 stays 4.
     */
    private static int increment(CompoundTag d, String key, int cap) {
        int n = Math.min(cap, Math.max(0, d.m_128451_(key)) + 1); d.m_128405_(key, n); return n;
    }
    /**
     * The counted flag means only the first enemy hit of a swing advances counters, however many
     * targets the swing strikes.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHit(SlashBladeEvent.HitEvent event) {
        if (!(event.getUser() instanceof ServerPlayer p)) return;
        Swing s = swing(p, event.getSlashBladeState());
        if (s == null || s.counted || !YakumanCombat.enemy(p, event.getTarget())) return;
        s.counted = true; CompoundTag d = data(p);
        // The first enemy hit of a swing that began with kong consumes the charge. The Swing keeps
        // its own copy, so the bonus lasts for the rest of the swing.
        if (s.kong) d.m_128379_("kong_ready", false);
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.KONG)
            && increment(d, "kong", 4) >= 4) { d.m_128405_("kong", 0); d.m_128379_("kong_ready", true); }
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.WIND_CYCLE)
            && increment(d, "wind", 4) >= 4) { d.m_128405_("wind", 0); d.m_128379_("wind_ready", true); }
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.HIDDEN_TRIPLETS)
            && d.m_128451_("marks") < 4 && increment(d, "hidden", 9) >= 9) {
            d.m_128405_("hidden", 0); d.m_128405_("marks", Math.min(4, d.m_128451_("marks") + 1));
        }
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.THREE_SEALS))
            increment(d, "three", 9);
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.FOUR_SEALS))
            increment(d, "four", 12);
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.NINE_LAMPS)
            && !d.m_128471_("lamps_ready") && increment(d, "lamps", 27) >= 27) {
            d.m_128405_("lamps", 0); d.m_128379_("lamps_ready", true);
        }
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.JADE_LIFE)
            && increment(d, "jade", 6) >= 6) { d.m_128405_("jade", 0); p.m_5634_(p.m_21233_() * .02f); }
        if (YakumanRegistry.has(s.mask, YakumanRegistry.Effect.SEVEN_EDICT)) {
            WeakHashMap<LivingEntity, Integer> counts = EDICTS.computeIfAbsent(p.m_20148_(), id -> new WeakHashMap<>());
            LivingEntity t = event.getTarget(); int count = counts.getOrDefault(t, 0) + 1;
            // The seventh counted swing on the same target resets that target's count and weakens
            // the target for 80 ticks.
            if (count >= 7) { counts.remove(t); WEAKENED.put(t, now(p) + 80); } else counts.put(t, count);
        }
    }
    /**
     * Runs at LOW priority and only on the server. The weakened cut applies to any living attacker
     * and removes expired entries. The other bonuses need a player attacker whose blade has
     * effects.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void damage(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0) return;
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            Long until = WEAKENED.get(attacker);
            if (until != null) { if (now(attacker) < until) event.setAmount(event.getAmount() * .9f); else WEAKENED.remove(attacker); }
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer p)) return;
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        int mask = YakumanRegistry.effects(state); if (mask == 0) return;
        double mult = 1;
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.TERMINALS)) {
            double hp = event.getEntity().m_21223_() / event.getEntity().m_21233_();
            // Applies when the target's health fraction is above 0.9 or below 0.1.
            if (hp > .9 || hp < .1) mult *= 1.15;
        }
        if (YakumanRegistry.has(mask, YakumanRegistry.Effect.SOLITARY)
            && nearbyCount(p) == 1) mult *= 1.12;
        Swing s = swing(p, state);
        // Kong and borrow-wind only apply to the player's direct swing damage while onClick is
        // set. Hits from YakumanCombat.hit fail this because swing() returns null during them.
        if (s != null && event.getSource().m_7640_() == p && state.onClick()) {
            if (s.kong) mult *= 1.5;
            if (YakumanRegistry.has(mask, YakumanRegistry.Effect.BORROW_WIND)) {
                LivingEntity t = event.getEntity();
                var toward = p.m_20182_().m_82546_(t.m_20182_()).m_82542_(1, 0, 1).m_82541_();
                // Compares the target's flattened m_20154_ vector with the horizontal direction
                // from target to player. A dot of 0.5 or less means the player is at least 60° off
                // that vector. With every bonus active the total is 1.15×1.12×1.5×1.10 ≈ 2.125.
                if (t.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82526_(toward) <= .5) mult *= 1.10;
            }
        }
        event.setAmount((float)(event.getAmount() * mult));
    }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void earth(LivingDamageEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || e.getAmount() <= 0
            || !(e.getSource().m_7639_() instanceof LivingEntity attacker)
            || !YakumanCombat.enemy(p, attacker)) return;
        if (!YakumanRegistry.has(YakumanRegistry.effects(NamelessSeries.getBladeState(p)), YakumanRegistry.Effect.EARTH)) return;
        CompoundTag d = data(p);
        if (now(p) < d.m_128454_("earth_until")) return;
        d.m_128356_("earth_until", now(p) + 1200); YakumanStun.apply(attacker, 140);
    }
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        SWINGS.remove(e.getEntity().m_20148_());
        EDICTS.remove(e.getEntity().m_20148_());
        NEARBY_COUNTS.remove(e.getEntity().m_20148_());
        PENDING_NATIVE_ARTS.remove(e.getEntity().m_20148_());
    }
    @SubscribeEvent public static void stop(ServerStoppedEvent e) {
        SWINGS.clear(); EDICTS.clear(); WEAKENED.clear(); NEARBY_COUNTS.clear();
        PENDING_NATIVE_ARTS.clear();
    }
}
