/*
 * Runs a timed area slash art on the server: begin stores a Cast keyed by the caster's UUID, holds
 * the caster in place and plays the opening effects, then serverTick advances every stored cast
 * once per tick until it ends or becomes invalid. Each tick re-collects targets in a fixed
 * cylinder around the starting position, refreshes stasis on them, and at scheduled ticks deals
 * repeated small slashes and one heavy finishing strike. Event handlers gate the art's activation,
 * cancel attacks and knockback for casters and frozen entities, and drop casts on logout or server
 * stop. All mutable state lives in the static CASTS map and id counter.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;
import com.cyvebex.slashblade_sendims.network.ZenithRiftPacket;
import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import mods.flammpfeil.slashblade.util.AttackHelper;
import mods.flammpfeil.slashblade.util.TargetSelector;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Static-only holder; the private constructor and the event-bus subscription mean all behaviour
 * runs through the static handlers below.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class ZenithRiftArts {
    public static final ResourceLocation ID = SenDims.prefix("true_judgement_cut");

    /**
     * Tick schedule, measured from the cast's start: slashes on even ticks 8 to 38, freeze sounds
     * at 40, sheath sound at 56, finishing strike at 60, removal at 80.
     */
    public static final int SLASH_START = 8;
    public static final int SLASH_END = 40;
    public static final int SLASH_INTERVAL = 2;
    public static final int FREEZE = 40;
    public static final int SHEATH = 56;
    public static final int SHATTER = 60;
    public static final int RELEASE = 80;
    public static final int DURATION = 90;

    /**
     * Multipliers applied to each target's cached base damage, plus the horizontal radius and half
     * height of the cylinder that targets are taken from.
     */
    public static final float SLASH_RATIO = 0.5f;
    public static final float FINISH_PHYSICAL = 7.0f;
    public static final float FINISH_MAGIC = 7.0f;
    public static final double RADIUS = 24.0;
    public static final double HALF_HEIGHT = 12.0;
    public static final double VIEW_DISTANCE = 64.0;

    /**
     * Fixed UUIDs let hold remove its own modifiers by id without touching other modifiers.
     */
    private static final UUID HOLD_SPEED = UUID.fromString("6f1d2c3a-8b4e-4f5a-9c7d-1e2f3a4b5c61");
    private static final UUID HOLD_GRAVITY = UUID.fromString("6f1d2c3a-8b4e-4f5a-9c7d-1e2f3a4b5c62");
    /**
     * At most one cast per entity, since the key is the caster's UUID; casting reads this map.
     */
    private static final Map<UUID, Cast> CASTS = new HashMap<>();
    /**
     * Only advanced by the Cast constructor, so the first cast gets id 1 and ids never repeat
     * while the server runs.
     */
    private static long nextId;

    private static final class Cast {
        final LivingEntity user;
        final ServerLevel level;
        final ItemStack blade;
        final long started;
        final long id;
        final long seed;
        final Vec3 origin;
        final Map<UUID, Double> baseDamage = new HashMap<>();

        Cast(LivingEntity user, ServerLevel level) {
            this.user = user;
            this.level = level;
            // The held stack is captured at start and used only as a fallback source of blade
            // state.
            this.blade = user.m_21205_();
            this.started = level.m_46467_();
            this.id = ++nextId;
            // Drawn once per cast, so every packet for one cast carries the same seed.
            this.seed = level.m_213780_().m_188505_();
            this.origin = user.m_20182_();
        }

        /**
         * A cast is kept only while all three checks on the user pass, including that the user is
         * still in the level the cast started in.
         */
        boolean valid() {
            return this.user.m_6084_() && !this.user.m_213877_() && this.user.m_9236_() == this.level;
        }

        ISlashBladeState state() {
            ISlashBladeState state = NamelessSeries.getBladeState(this.user);
            return state != null ? state
                    : this.blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        }

        double base(LivingEntity target) {
            // The base is computed on a target's first hit and reused for every later hit in the
            // same cast, so all sixteen slashes and the finisher scale from one value.
            return this.baseDamage.computeIfAbsent(target.m_20148_(), uuid -> SukunaCombat.base(this.user, target));
        }

        void visual(ZenithRiftPacket.Stage stage) {
            ZenithRiftPacket.send(this.level, new ZenithRiftPacket(
                    this.level.m_46472_().m_135782_(),
                    this.id,
                    stage,
                    this.user.m_19879_(),
                    this.origin.f_82479_,
                    this.origin.f_82480_,
                    this.origin.f_82481_,
                    (float) RADIUS,
                    this.seed
            ));
        }
    }

    private ZenithRiftArts() {
    }

    public static boolean casting(LivingEntity entity) {
        return CASTS.containsKey(entity.m_20148_());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void release(SlashBladeEvent.PerformSlashArtEvent event) {
        LivingEntity user = event.getEntityLiving();
        // Leaves other combo states, failed arts and one side of the level check alone; only this
        // art is gated below.
        if (!ID.equals(event.getComboState()) || user.m_9236_().m_5776_() || event.getType() == SlashArts.ArtsType.Fail) return;

        ISlashBladeState state = event.getSlashBladeState();
        ComboState current = state == null ? null : ComboStateRegistry.REGISTRY.get().getValue((ResourceLocation) state.resolvCurrentComboStateTicks(user).getValue());
        // Cancels when the blade is missing, broken or sealed, when the current combo state's
        // priority is 50 or lower (51 passes), or when the user already has a cast running.
        if (state == null || state.isBroken() || state.isSealed() || current == null || current.getPriority() <= 50 || casting(user)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void superRelease(SuperSlashArtsReleaseEvent event) {
        ISlashBladeState state = NamelessSeries.getBladeState(event.getPlayer());
        // Blocks the super release path whenever the player's blade carries this art's key.
        if (state != null && ID.equals(state.getSlashArtsKey())) event.setCanceled(true);
    }

    public static void begin(LivingEntity user) {
        // begin does nothing for a user who already has a cast, so a second call cannot stack hold
        // modifiers or restart the timeline.
        if (!(user.m_9236_() instanceof ServerLevel level) || casting(user)) return;
        ISlashBladeState state = NamelessSeries.getBladeState(user);
        if (state == null || !ID.equals(state.getComboSeq())) return;

        Cast cast = new Cast(user, level);
        CASTS.put(user.m_20148_(), cast);
        hold(user, true);
        cast.visual(ZenithRiftPacket.Stage.START);
        sound(cast, SoundEvents.f_11736_, 1.0f, 0.55f);
        sound(cast, SoundEvents.f_215762_, 1.0f, 0.6f);
        // Runs tick 0 immediately; serverTick skips elapsed 0, so the start tick is never
        // processed twice.
        tick(cast, 0);
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // Works only in the END phase and returns at once when no cast is active.
        if (event.phase != TickEvent.Phase.END || CASTS.isEmpty()) return;
        Iterator<Cast> it = CASTS.values().iterator();
        while (it.hasNext()) {
            Cast cast = it.next();
            long elapsed = cast.level.m_46467_() - cast.started;
            // An invalid cast gets an END visual before removal, while a normal release at tick 80
            // only lifts the hold and sends no END stage.
            if (!cast.valid()) {
                cast.visual(ZenithRiftPacket.Stage.END);
                hold(cast.user, false);
                it.remove();
            } else if (elapsed >= RELEASE) {
                hold(cast.user, false);
                it.remove();
            } else if (elapsed > 0) {
                tick(cast, (int) elapsed);
            }
        }
    }

    private static void tick(Cast cast, int elapsed) {
        LivingEntity user = cast.user;
        // The caster is pinned every tick, which complements the zero speed and gravity set by
        // hold.
        user.m_20256_(Vec3.f_82478_);
        user.f_19789_ = 0.0f;
        // Force the zeroed motion to be synced to the player's client
        if (user instanceof ServerPlayer) user.f_19864_ = true;

        List<LivingEntity> targets = targets(cast);
        // Stasis always lasts two ticks past release: at elapsed 0 it is 82 ticks, at elapsed 79
        // it is 3, so targets stay held briefly after the cast is removed.
        int stasis = RELEASE - elapsed + 2;
        for (LivingEntity target : targets) {
            // Players and bosses only get the weaker stasis level and keep their motion
            boolean partial = target instanceof Player || target.m_6095_().m_204039_(Tags.EntityTypes.BOSSES);
            target.m_147207_(new MobEffectInstance(SBSDMobEffects.DIMENSION_STASIS.get(), stasis, partial ? 0 : 1, false, false, true), user);
            if (!partial) target.m_20256_(Vec3.f_82478_);
        }

        // Hits fall on elapsed 8, 10, …, 38, giving hit indices 0 to 15; each deals half of base,
        // and the sound pitch rises from 1.1 to 1.7 by hit 15.
        if (elapsed >= SLASH_START && elapsed < SLASH_END && (elapsed - SLASH_START) % SLASH_INTERVAL == 0) {
            int hit = (elapsed - SLASH_START) / SLASH_INTERVAL;
            for (LivingEntity target : targets) damage(cast, target, SLASH_RATIO, 0.0f);
            sound(cast, SoundEvents.f_12317_, 0.9f, 1.1f + hit * 0.04f);
            // The extra sound plays on hits 0, 4, 8 and 12 only.
            if (hit % 4 == 0) sound(cast, SoundEvents.f_11983_, 0.45f, 1.6f + hit * 0.02f);
        }

        if (elapsed == FREEZE) {
            sound(cast, SoundEvents.f_276532_, 1.2f, 0.5f);
            sound(cast, SoundEvents.f_11738_, 0.8f, 1.6f);
        }

        if (elapsed == SHEATH) sound(cast, SoundEvents.f_11745_, 1.2f, 1.7f);

        // The finisher applies 7 times base as physical damage and, if the target survives,
        // another 7 times base as magic damage.
        if (elapsed == SHATTER) {
            for (LivingEntity target : targets) damage(cast, target, FINISH_PHYSICAL, FINISH_MAGIC);
            sound(cast, SoundEvents.f_11983_, 1.5f, 0.6f);
            sound(cast, SoundEvents.f_144242_, 1.5f, 0.5f);
            sound(cast, SoundEvents.f_215771_, 0.7f, 1.4f);
        }
    }

    private static List<LivingEntity> targets(Cast cast) {
        // The box spans 48 blocks on each horizontal axis and 24 vertically, centred on the fixed
        // origin rather than the caster's current position.
        AABB box = new AABB(cast.origin, cast.origin).m_82377_(RADIUS, HALF_HEIGHT, RADIUS);
        List<Entity> found = TargetSelector.getTargettableEntitiesWithinAABB(cast.level, cast.user, box, 36.0);
        List<LivingEntity> targets = new ArrayList<>(found.size());
        for (Entity entity : found) {
            if (!(entity instanceof LivingEntity living) || living == cast.user || !living.m_6084_()) continue;
            AABB bounds = living.m_20191_();
            // Horizontal distance from the origin to the nearest point of the target's box on each
            // axis, zero when the origin lies within that axis span.
            double dx = Math.max(0.0, Math.max(bounds.f_82288_ - cast.origin.f_82479_, cast.origin.f_82479_ - bounds.f_82291_));
            double dz = Math.max(0.0, Math.max(bounds.f_82290_ - cast.origin.f_82481_, cast.origin.f_82481_ - bounds.f_82293_));
            // Narrows the box to a cylinder: a target whose nearest point is 20 blocks away in x
            // and 15 in z gives 625, above 576, so it is dropped although it is inside the box.
            if (dx * dx + dz * dz <= RADIUS * RADIUS
                    && bounds.f_82292_ >= cast.origin.f_82480_ - HALF_HEIGHT && bounds.f_82289_ <= cast.origin.f_82480_ + HALF_HEIGHT) targets.add(living);
        }
        return targets;
    }

    private static void damage(Cast cast, LivingEntity target, float physicalRatio, float magicRatio) {
        ISlashBladeState state = cast.state();
        if (state == null) return;

        // The blade's click flag is forced on during damage and restored in finally, so every
        // early return below still restores it.
        boolean wasClicked = state.onClick();
        state.setOnClick(true);
        try {
            // A canceled player attack event skips this target for this hit only.
            if (cast.user instanceof Player player && !ForgeHooks.onPlayerAttackTarget(player, target)) return;

            double base = cast.base(target);
            // A non-finite or non-positive cached base means this target never takes damage from
            // this cast.
            if (!Double.isFinite(base) || base <= 0.0) return;

            float before = target.m_21223_();
            boolean hit = false;
            if (physicalRatio > 0.0f) {
                target.f_19802_ = 0;
                DamageSource physical = cast.user instanceof Player player
                        ? cast.user.m_269291_().m_269075_(player)
                        : cast.user.m_269291_().m_269333_(cast.user);
                hit = target.m_6469_(physical, (float) (base * physicalRatio));
            }
            // The magic hit is skipped once the physical hit has killed the target; hit stays true
            // if either damage call landed.
            if (magicRatio > 0.0f && target.m_6084_()) {
                target.f_19802_ = 0;
                hit |= target.m_6469_(cast.user.m_269291_().m_269104_(cast.user, cast.user), (float) (base * magicRatio));
            }
            if (hit) {
                AttackHelper.handleEnchantmentsAndDurability(cast.user, target);
                if (cast.user instanceof Player player) {
                    // Records health lost times ten, rounded and never negative: health falling
                    // from 20 to 12.5 adds 75.
                    player.m_36222_(Stats.f_12928_, Math.round(Math.max(0.0f, before - target.m_21223_()) * 10.0f));
                    player.m_36399_(0.1f);
                }
            }
        } finally {
            state.setOnClick(wasClicked);
        }
    }

    /**
     * Each modifier is removed before it is re-added, so repeated calls never stack and hold(user,
     * false) simply removes both.
     */
    private static void hold(LivingEntity user, boolean on) {
        AttributeInstance speed = user.m_21051_(Attributes.f_22279_);
        AttributeInstance gravity = user.m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        if (speed != null) {
            speed.m_22120_(HOLD_SPEED);
            // A MULTIPLY_TOTAL amount of -1.0 scales the total by zero, driving the attribute to
            // zero.
            if (on) speed.m_22118_(new AttributeModifier(HOLD_SPEED, "sendims true judgement cut hold", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (gravity != null) {
            gravity.m_22120_(HOLD_GRAVITY);
            if (on) gravity.m_22118_(new AttributeModifier(HOLD_GRAVITY, "sendims true judgement cut hover", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void sound(Cast cast, SoundEvent sound, float volume, float pitch) {
        cast.level.m_6263_(null, cast.origin.f_82479_, cast.origin.f_82480_, cast.origin.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attacked(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        // A casting entity ignores every attack except sources in the checked tag.
        if (casting(event.getEntity()) && !source.m_269533_(DamageTypeTags.f_268738_)) {
            event.setCanceled(true);
        } else if (frozen(source.m_7639_()) || frozen(source.m_7640_())) {
            event.setCanceled(true);
        }
    }

    private static boolean frozen(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return false;
        MobEffectInstance effect = living.m_21124_(SBSDMobEffects.DIMENSION_STASIS.get());
        // Counts only stasis of level 1 or more, which tick gives to targets that are neither
        // players nor bosses.
        return effect != null && effect.m_19564_() >= 1;
    }

    @SubscribeEvent
    public static void knockBack(LivingKnockBackEvent event) {
        if (frozen(event.getEntity()) || casting(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing by the player's UUID also stops serverTick from touching the cast, because that
        // is the map key.
        Cast cast = CASTS.remove(event.getEntity().m_20148_());
        if (cast != null) {
            cast.visual(ZenithRiftPacket.Stage.END);
            hold(cast.user, false);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clears casts without calling hold, so no modifiers are removed here.
        CASTS.clear();
    }
}
