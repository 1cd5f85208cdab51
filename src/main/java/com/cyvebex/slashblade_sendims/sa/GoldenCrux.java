/*
 * Runs a three-stage slash art: a leap toward a chosen enemy, a forced downward dive, and a
 * landing stab followed by a ring burst. begin() records a Cast per user in a shared static map,
 * and the server tick handler then drives each cast by its age in game ticks. The handler calls
 * dive, then stab while falling, then land, then burst, and removes the cast afterwards. Each
 * stage changes the blade's combo sequence and sends a visual packet keyed by the start tick. Fall
 * damage is cancelled while a cast is tracked, and entries are dropped on logout or server stop.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.network.GoldenCruxVisualPacket;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.utils.PositionedSlashes;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.ability.StunManager;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class GoldenCrux {
    /**
     * The combo sequence must stay on one of these three ids, or the cast's valid() check ends it.
     */
    public static final ResourceLocation ART = SenDims.prefix("golden_crux");
    public static final ResourceLocation DIVE = SenDims.prefix("golden_crux_dive");
    public static final ResourceLocation LANDING = SenDims.prefix("golden_crux_landing");
    /**
     * Length of the leap in ticks: the dive starts at age 10, and stab checks begin only from age
     * 11.
     */
    public static final int LEAP_TICKS = 10;
    public static final int HIDDEN_SLASH_MARKER = 1191182336;

    /**
     * Casts older than this many ticks fail valid() and are cancelled, which caps a missed landing
     * at 40 ticks.
     */
    private static final int MAX_TICKS = 40;
    private static final int BURST_DELAY = 3;
    private static final double SEARCH_RADIUS = 12.0;
    private static final double RING_RADIUS = 4.0;
    private static final float PLUNGE_DAMAGE = 2.2F;
    private static final float BARB_DAMAGE = 1.5F;
    /**
     * Keyed by the user's UUID, so each user has at most one cast; a newer cast replaces an
     * invalid older entry.
     */
    private static final Map<UUID, Cast> CASTS = new HashMap<>();

    private GoldenCrux() {
    }

    private static final class Cast {
        final LivingEntity user;
        final ServerLevel level;
        final ItemStack blade;
        final LivingEntity target;
        final Vec3 aim;
        final long started;
        /**
         * Position at the end of the previous tick; together with the current position it defines
         * the segment the airborne stab sweeps.
         */
        Vec3 previous;
        Vec3 landing;
        /**
         * Stays -1 until land() stores the landing tick, which switches the tick handler from the
         * air branch to the recovery branch.
         */
        long landedAt = -1;
        boolean diving;
        boolean stabbed;
        boolean burst;

        Cast(LivingEntity user, ServerLevel level, LivingEntity target, Vec3 aim) {
            this.user = user;
            this.level = level;
            this.target = target;
            this.aim = aim;
            blade = user.m_21205_();
            started = level.m_46467_();
            previous = user.m_20182_();
        }

        // The cast ends once the user dies, switches blades, mounts, or the combo leaves this art.
        boolean valid() {
            // Evaluated every tick, so a false result anywhere in the chain cancels the cast
            // immediately. Any state without a blade ends it too.
            ISlashBladeState state = NamelessSeries.getBladeState(user);
            return user.m_6084_() && !user.m_213877_() && user.m_9236_() == level && !user.m_20159_()
                    && user.m_21205_() == blade && state != null && !state.isBroken()
                    && !state.isSealed() && isCombo(state.getComboSeq())
                    && level.m_46467_() - started <= MAX_TICKS;
        }
    }

    private static boolean isCombo(ResourceLocation id) {
        return ART.equals(id) || DIVE.equals(id) || LANDING.equals(id);
    }

    /**
     * Runs at the highest priority so a second release is cancelled before other handlers act on
     * it; failed arts and client-side events pass through untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void guardRelease(SlashBladeEvent.PerformSlashArtEvent event) {
        LivingEntity user = event.getEntityLiving();
        if (user.m_9236_().m_5776_() || !ART.equals(event.getComboState())
                || event.getType() == SlashArts.ArtsType.Fail) {
            return;
        }
        // Any tracked cast counts here, because invalid entries are pruned at the end of each
        // server tick.
        if (user.m_20159_() || CASTS.containsKey(user.m_20148_())) {
            event.setCanceled(true);
        }
    }

    /**
     * Starts a cast on the server only when the held item is a SlashBlade with a readable state
     * and no valid cast is already running.
     */
    public static void begin(LivingEntity user) {
        if (!(user.m_9236_() instanceof ServerLevel level) || user.m_20159_()
                || !(user.m_21205_().m_41720_() instanceof ItemSlashBlade)) {
            return;
        }
        ISlashBladeState state = NamelessSeries.getBladeState(user);
        if (state == null) {
            return;
        }
        // A stale cast that fails valid() is simply overwritten by the put below.
        Cast old = CASTS.get(user.m_20148_());
        if (old != null && old.valid()) {
            return;
        }
        // The blade's locked target is preferred only if it is an enemy within 12 blocks (squared
        // distance at most 144) and passes the visibility check. Otherwise nearest() picks one,
        // and with no target the aim falls 4 blocks straight ahead.
        Entity locked = state.getTargetEntity(level);
        LivingEntity target = locked instanceof LivingEntity living && enemy(user, living)
                && user.m_20280_(living) <= SEARCH_RADIUS * SEARCH_RADIUS && user.m_142582_(living)
                ? living : nearest(user, level);
        Vec3 direction = forward(user);
        Vec3 aim = target == null ? user.m_20182_().m_82549_(direction.m_82490_(4.0)) : target.m_20182_();
        // Stop a little short of the aim point so the leap does not overshoot the target.
        Vec3 flat = aim.m_82546_(user.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // Only horizontal offsets longer than 0.5 are shortened. For example, a 5-block offset
        // becomes 4.55, so the user lands just in front of the target.
        if (flat.m_82556_() > 0.25) {
            flat = flat.m_82546_(flat.m_82541_().m_82490_(0.45));
        }
        Vec3 horizontal = limit(flat.m_82490_(0.14705882352941177), 1.7);
        Cast cast = new Cast(user, level, target, aim);
        CASTS.put(user.m_20148_(), cast);
        // Resetting the accumulated fall distance and the flag before the upward push keeps the
        // leap from carrying an earlier fall.
        user.f_19789_ = 0.0F;
        user.m_6853_(false);
        motion(user, new Vec3(horizontal.f_82479_, 0.82, horizontal.f_82481_));
        GoldenCruxVisualPacket.send(user, cast.started, GoldenCruxVisualPacket.Stage.LEAP,
                user.m_20182_(), horizontal);
        level.m_5594_(null, user.m_20183_(), SoundEvents.f_12517_,
                SoundSource.PLAYERS, 0.8F, 0.85F);
    }

    /**
     * Picks the closest enemy within 12 blocks that is not behind the user (dot product with
     * forward at least 0) and passes the visibility check. It returns null when none qualify.
     */
    private static LivingEntity nearest(LivingEntity user, ServerLevel level) {
        Vec3 direction = forward(user);
        return level.m_6443_(LivingEntity.class, user.m_20191_().m_82400_(SEARCH_RADIUS),
                        other -> enemy(user, other) && user.m_20280_(other) <= SEARCH_RADIUS * SEARCH_RADIUS
                                && other.m_20182_().m_82546_(user.m_20182_()).m_82526_(direction) >= 0.0
                                && user.m_142582_(other)).stream()
                .min(Comparator.comparingDouble(user::m_20280_)).orElse(null);
    }

    /**
     * Rejects the user itself, dead or excluded targets, and pairs allied in either direction.
     * Players are accepted only when both extra player checks are false.
     */
    private static boolean enemy(LivingEntity user, LivingEntity target) {
        return target != user && target.m_6084_() && target.m_6097_() && !target.m_5833_()
                && !user.m_7307_(target) && !target.m_7313_(user)
                && (!(target instanceof Player player)
                || (!player.m_7500_() && !player.m_5833_()));
    }

    /**
     * Uses the horizontal part of the look vector. When looking almost straight up or down, that
     * part is near zero, so a direction is rebuilt from the yaw alone.
     */
    private static Vec3 forward(LivingEntity user) {
        Vec3 flat = user.m_20154_().m_82542_(1.0, 0.0, 1.0);
        return flat.m_82556_() < 1.0E-6 ? Vec3.m_82498_(0.0F, user.m_146908_()) : flat.m_82541_();
    }

    /**
     * Clamps the vector's length to maximum while keeping its direction, comparing squared lengths
     * to avoid a square root.
     */
    private static Vec3 limit(Vec3 value, double maximum) {
        return value.m_82556_() > maximum * maximum ? value.m_82541_().m_82490_(maximum) : value;
    }

    /**
     * Besides setting velocity, it raises the entity flag that makes the server send the velocity
     * change to the client.
     */
    private static void motion(LivingEntity user, Vec3 velocity) {
        user.m_20256_(velocity);
        user.f_19864_ = true;
    }

    /**
     * Re-aims at the target's current position only if it is still an enemy within 16 blocks;
     * otherwise it keeps the aim stored at begin.
     */
    private static void dive(Cast cast) {
        cast.diving = true;
        Vec3 aim = cast.target == null || !enemy(cast.user, cast.target)
                || cast.user.m_20280_(cast.target) >= 16.0 * 16.0
                ? cast.aim : cast.target.m_20182_();
        Vec3 flat = aim.m_82546_(cast.user.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        if (flat.m_82556_() > 0.25) {
            flat = flat.m_82546_(flat.m_82541_().m_82490_(0.4));
        }
        // For example, a 10-block horizontal offset shrinks to 9.6, scales to 2.88, and is then
        // clamped to 0.9, while the vertical speed is fixed at -1.65.
        Vec3 horizontal = limit(flat.m_82490_(0.3), 0.9);
        NamelessSeries.getBladeState(cast.user).updateComboSeq(cast.user, DIVE);
        motion(cast.user, new Vec3(horizontal.f_82479_, -1.65, horizontal.f_82481_));
        GoldenCruxVisualPacket.send(cast.user, cast.started, GoldenCruxVisualPacket.Stage.DIVE,
                cast.user.m_20182_(), horizontal);
        cast.level.m_5594_(null, cast.user.m_20183_(), SoundEvents.f_12520_,
                SoundSource.PLAYERS, 1.0F, 0.65F);
    }

    /**
     * The stabbed flag limits each cast to one plunge hit, so the landing call does nothing if the
     * dive already struck mid-air.
     */
    private static void stab(Cast cast, boolean landing) {
        if (cast.stabbed) {
            return;
        }
        // Both ends are raised 0.4 so the swept segment passes through bodies rather than along
        // the ground.
        Vec3 start = cast.previous.m_82520_(0.0, 0.4, 0.0);
        Vec3 end = cast.user.m_20182_().m_82520_(0.0, 0.4, 0.0);
        // While airborne, only strike once an enemy lies on the path swept since the last tick.
        if (!landing && cast.level.m_6443_(LivingEntity.class,
                new AABB(start, end).m_82377_(0.75, 1.2, 0.75),
                other -> enemy(cast.user, other) && (other.m_20191_().m_82400_(0.75)
                        .m_82371_(start, end).isPresent() || other.m_20191_().m_82400_(0.75).m_82390_(end))).isEmpty()) {
            return;
        }
        // A landing stab always fires, with radius 2.0 (half the ring radius), while an airborne
        // hit uses 1.5.
        cast.stabbed = true;
        strike(cast, end, landing ? RING_RADIUS / 2.0 : 1.5, PLUNGE_DAMAGE);
    }

    /**
     * Records the landing tick and position that burst() later uses, stops all motion, and moves
     * the combo to LANDING so valid() still passes during recovery.
     */
    private static void land(Cast cast) {
        cast.landedAt = cast.level.m_46467_();
        cast.landing = cast.user.m_20182_();
        stab(cast, true);
        cast.user.f_19789_ = 0.0F;
        motion(cast.user, Vec3.f_82478_);
        NamelessSeries.getBladeState(cast.user).updateComboSeq(cast.user, LANDING);
        GoldenCruxVisualPacket.send(cast.user, cast.started, GoldenCruxVisualPacket.Stage.STAB,
                cast.landing, Vec3.f_82478_);
        cast.level.m_5594_(null, cast.user.m_20183_(), SoundEvents.f_12515_,
                SoundSource.PLAYERS, 1.3F, 0.6F);
    }

    /**
     * Marks burst before striking so the tick handler fires it once, then hits a 4-block ring
     * raised 0.5 above the landing point.
     */
    private static void burst(Cast cast) {
        cast.burst = true;
        strike(cast, cast.landing.m_82520_(0.0, 0.5, 0.0), RING_RADIUS, 1.5F);
        showCrown(cast.user, cast.started, cast.landing);
    }

    /**
     * Slash size is radius / 3, so the ring gets 1.33 and a 1.5 stab gets 0.5. Every hit also
     * stuns for 15 ticks.
     */
    private static void strike(Cast cast, Vec3 point, double radius, float ratio) {
        PositionedSlashes.at(cast.user, point)
                .hidden().roll(90.0F).size((float) (radius / 3.0)).radius(radius).lifetime(6).ratio(ratio)
                .onHit(target -> StunManager.setStun(target, 15L)).spawn();
    }

    /**
     * Public so other code can play the same crown effect; it sends the BURST packet and two
     * sounds, and does nothing off the server.
     */
    public static void showCrown(LivingEntity user, long castId, Vec3 origin) {
        if (!(user.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        GoldenCruxVisualPacket.send(user, castId, GoldenCruxVisualPacket.Stage.BURST,
                origin, Vec3.f_82478_);
        level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_11865_,
                SoundSource.PLAYERS, 1.3F, 0.65F);
        level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_11705_,
                SoundSource.PLAYERS, 0.8F, 0.7F);
    }

    /**
     * Handles only the END phase and walks the map with an explicit iterator, so entries can be
     * removed while iterating.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || CASTS.isEmpty()) {
            return;
        }
        Iterator<Cast> iterator = CASTS.values().iterator();
        while (iterator.hasNext()) {
            Cast cast = iterator.next();
            if (!cast.valid()) {
                GoldenCruxVisualPacket.send(cast.user, cast.started, GoldenCruxVisualPacket.Stage.CANCEL,
                        cast.user.m_20182_(), Vec3.f_82478_);
                iterator.remove();
                continue;
            }
            // Age counts from the tick begin() ran, so age 0 is the launch tick.
            long age = cast.level.m_46467_() - cast.started;
            cast.user.f_19789_ = 0.0F;
            // Once landed, burst fires at recovery 3 and the entry is removed at recovery 8.
            if (cast.landedAt >= 0) {
                long recovery = cast.level.m_46467_() - cast.landedAt;
                if (!cast.burst && recovery >= BURST_DELAY) {
                    burst(cast);
                }
                if (recovery >= BURST_DELAY + 5) {
                    iterator.remove();
                }
            } else {
                // The dive is checked before the stab, so on the dive tick (age 10) no stab runs
                // yet and previous is first updated from the diving position.
                if (!cast.diving && age >= LEAP_TICKS) {
                    dive(cast);
                }
                if (cast.diving && age > LEAP_TICKS) {
                    stab(cast, false);
                    if (cast.user.m_20096_()) {
                        land(cast);
                    }
                }
            }
            // Must run last so the next tick's stab sweeps exactly the movement made between the
            // two ticks.
            cast.previous = cast.user.m_20182_();
        }
    }

    /**
     * Fall damage is dropped for any user with a tracked cast, including the recovery ticks after
     * landing.
     */
    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        if (CASTS.containsKey(event.getEntity().m_20148_())) {
            event.setCanceled(true);
        }
    }

    /**
     * Removes the entry directly, without the CANCEL packet the tick handler sends.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        CASTS.remove(event.getEntity().m_20148_());
    }

    /**
     * The map is static, so it is cleared here to keep casts from surviving into the next server
     * run.
     */
    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        CASTS.clear();
    }


    public static void doGoldenCruxImpactSmall(LivingEntity attacker) {
        doGoldenCruxImpact(attacker, 6, 3);
    }

    /**
     * Spawns two evenly spaced rings of slash effects around the attacker. For example, count1 of
     * 6 gives yaws 0, 60, …, 300 at 0.75 below the feet; a count of 0 skips that loop entirely.
     */
    public static void doGoldenCruxImpact(LivingEntity attacker, int count1, int count2) {
        if (!(attacker.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (int i = 0; i < count1; i++) {
            float angle = i * (360.0F / count1);
            EntitySlashEffect slashEffect =
                    new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, level);
            slashEffect.m_6034_(attacker.m_20185_(), attacker.m_20186_() - 0.75, attacker.m_20189_());
            slashEffect.setDamage(0.20000000298023224);
            slashEffect.setRank(7.0F);
            slashEffect.setBaseSize(1.75F);
            slashEffect.m_146922_(angle);
            slashEffect.m_146926_(0.0F);
            slashEffect.setRotationRoll(90.0F);
            slashEffect.setColor(1207959296);
            slashEffect.m_20225_(true);
            slashEffect.m_5602_(attacker);
            level.m_7967_(slashEffect);
        }

        // The second ring sits 0.5 below the feet with smaller, stronger slashes. The count 3 from
        // doGoldenCruxImpactSmall gives yaws 0, 120 and 240.
        for (int i = 0; i < count2; i++) {
            float angle = i * (360.0F / count2);
            EntitySlashEffect slashEffect =
                    new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, level);
            slashEffect.m_6034_(attacker.m_20185_(), attacker.m_20186_() - 0.5, attacker.m_20189_());
            slashEffect.setDamage(0.30000001192092896);
            slashEffect.setRank(7.0F);
            slashEffect.setBaseSize(1.0F);
            slashEffect.m_146922_(angle);
            slashEffect.m_146926_(0.0F);
            slashEffect.setRotationRoll(90.0F);
            slashEffect.setColor(1207949056);
            slashEffect.m_20225_(true);
            slashEffect.m_5602_(attacker);
            level.m_7967_(slashEffect);
        }
    }
}
