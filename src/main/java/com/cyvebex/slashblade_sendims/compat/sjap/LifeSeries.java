/*
 * Implements the For Life skill and the life dew mechanic. afterForLife applies Amplify and a
 * slash, both stronger when drive is set. While a player holds the effect registered as
 * LIFE_DEW_ID, recordDew adds each positive hit from a living attacker to a per-UUID sum in a
 * compound tag in the player's persistent data. When the effect expires or is removed, settleDew
 * takes that tag out and strikes each attacker still present a number of times set by its sum,
 * then shows particles and plays a sound. The static settling flag is true only during those
 * strikes, and isSettling exposes it.
 */
package com.cyvebex.slashblade_sendims.compat.sjap;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;

import java.util.UUID;

import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Life weapon series: For Life skill + the life dew mechanic.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class LifeSeries {
    private LifeSeries() {
    }

    public static final ResourceLocation LIFE_DEW_ID = new ResourceLocation("sjap_adder", "for_life");

    // For Life skill: Amplify (amplifier 2) for 10s + a 2x slash; the drive variant upgrades both.
    public static final int FOR_LIFE_AMPLIFY_TICKS = 200;
    public static final int FOR_LIFE_AMPLIFY_AMPLIFIER = 2;
    public static final double FOR_LIFE_SLASH_RATIO = 2.0;
    public static final int FOR_LIFE_DRIVE_AMPLIFY_TICKS = 240;
    public static final int FOR_LIFE_DRIVE_AMPLIFY_AMPLIFIER = 4;
    public static final double FOR_LIFE_DRIVE_SLASH_RATIO = 4.0;

    /**
     * For Life: apply Amplify, then a slash scaled by the drive state.
     */
    public static void afterForLife(LivingEntity user, boolean drive) {
        // Returns before any effect or slash for a null user, or when m_5776_ on the user's level
        // is true.
        if (user == null || user.m_9236_().m_5776_()) return;
        user.m_7292_(new MobEffectInstance(SBSDMobEffects.AMPLIFY.get(),
                drive ? FOR_LIFE_DRIVE_AMPLIFY_TICKS : FOR_LIFE_AMPLIFY_TICKS,
                drive ? FOR_LIFE_DRIVE_AMPLIFY_AMPLIFIER : FOR_LIFE_AMPLIFY_AMPLIFIER));
        // The last argument is the slash ratio: 2.0 normally, 4.0 when drive is set.
        AttackManager.doSlash(user, 30.0f, Vec3.f_82478_, false, true,
                drive ? FOR_LIFE_DRIVE_SLASH_RATIO : FOR_LIFE_SLASH_RATIO);
    }
    /**
     * The step is a share of the holder's maximum health: with 40 max health it is 40 × 0.05 = 2.0
     * recorded damage per strike.
     */
    public static final float DEW_STEP_RATIO = 0.05f;   // 5% of max HP per strike
    public static final float DEW_HIT_ATTACK_RATIO = 1.5f;  // 150% of the holder's attack damage per strike
    public static final int DEW_MAX_HITS = 8;           // max strikes per attacker
    public static final String DEW_RECORD_KEY = "sbsd_life_dew_record";

    /**
     * Green dust with size 1.2, used for both the trail and the burst in showDew.
     */
    private static final DustParticleOptions GREEN =
            new DustParticleOptions(new Vector3f(0.35f, 1.0f, 0.45f), 1.2f);

    /**
     * A plain static, not per thread; settleDew sets it around each attacker's strike loop and
     * clears it in a finally block.
     */
    private static boolean settling;

    /**
     * Returns null when nothing is registered under LIFE_DEW_ID, so callers check the result
     * before comparing or testing effects.
     */
    public static MobEffect lifeDew() {
        return ForgeRegistries.MOB_EFFECTS.getValue(LIFE_DEW_ID);
    }

    /**
     * Records the damage a dew-holding player takes, summed per attacker UUID.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void recordDew(LivingDamageEvent event) {
        LivingEntity holder = event.getEntity();
        if (!(holder instanceof Player) || holder.m_9236_().m_5776_()) return;
        // Zero or negative damage leaves the record untouched.
        if (event.getAmount() <= 0.0F) return;

        MobEffect dew = lifeDew();
        if (dew == null || !holder.m_21023_(dew)) return;

        LivingEntity attacker = resolveAttacker(event.getSource());
        // Self-inflicted damage is never recorded, so a holder cannot strike itself back.
        if (attacker == null || attacker == holder) return;

        // Entries are keyed by the attacker's UUID string and hold a running float sum, and the
        // tag is stored back under DEW_RECORD_KEY after every update.
        CompoundTag record = holder.getPersistentData().m_128469_(DEW_RECORD_KEY);
        String key = attacker.m_20148_().toString();
        record.m_128350_(key, record.m_128457_(key) + event.getAmount());
        holder.getPersistentData().m_128365_(DEW_RECORD_KEY, record);
    }

    // Settle the record when the dew times out.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDewExpired(MobEffectEvent.Expired event) {
        MobEffectInstance eff = event.getEffectInstance();
        if (eff == null || eff.m_19544_() != lifeDew()) return;
        settleDew(event.getEntity());
    }

    // Removing the dew early settles the record as well.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDewRemoved(MobEffectEvent.Remove event) {
        MobEffect dew = lifeDew();
        if (dew == null || event.getEffect() != dew) return;
        settleDew(event.getEntity());
    }

    /**
     * Strikes each recorded attacker once per step of recorded damage (capped),
     * then erases the record. Returns the number of strikes actually delivered.
     */
    public static int settleDew(LivingEntity holder) {
        if (holder == null || holder.m_9236_().m_5776_()) return 0;
        CompoundTag data = holder.getPersistentData();
        if (!data.m_128441_(DEW_RECORD_KEY)) return 0;
        CompoundTag record = data.m_128469_(DEW_RECORD_KEY);
        // The record is deleted before the checks on the holder, so a holder that fails them loses
        // the record and gets 0 strikes, and a second settle call finds nothing.
        data.m_128473_(DEW_RECORD_KEY);

        if (!holder.m_6084_() || !(holder.m_9236_() instanceof ServerLevel level)) return 0;

        float step = holder.m_21233_() * DEW_STEP_RATIO;
        if (step <= 0.0F) return 0;
        // Each strike deals 1.5 times the holder's f_22281_ attribute value: 10 gives 15 per
        // strike.
        float perHit = (float) (holder.m_21133_(Attributes.f_22281_) * DEW_HIT_ATTACK_RATIO);
        if (perHit <= 0.0F) return 0;

        int total = 0;
        for (String key : record.m_128431_()) {
            // Floors sum / step, capped at 8: a 9.5 sum with step 2.0 gives 4 strikes, and a 30
            // sum gives 15, cut to 8.
            int hits = Math.min(DEW_MAX_HITS, (int) Math.floor(record.m_128457_(key) / step));
            if (hits <= 0) continue;

            UUID id;
            try {
                // A key that is not a valid UUID is skipped, not treated as an error.
                id = UUID.fromString(key);
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            // The attacker is looked up only in the holder's own level; a missing entity, a
            // non-living one, or one failing m_6084_ gets no strikes.
            if (!(level.m_8791_(id) instanceof LivingEntity attacker) || !attacker.m_6084_()) continue;

            // One source, built with the holder passed twice, is reused for every strike on this
            // attacker.
            var source = holder.m_269291_().m_269104_(holder, holder);

            // Reset the invulnerability window before each strike so every one lands.
            settling = true;
            try {
                // The loop stops once the attacker fails m_6084_, so total counts only the calls
                // actually made.
                for (int i = 0; i < hits && attacker.m_6084_(); i++) {
                    attacker.f_19802_ = 0;
                    attacker.m_6469_(source, perHit);
                    total++;
                }
            } finally {
                // The finally block clears the flag even if a strike throws.
                settling = false;
            }
            // Zeroed once more so the last strike leaves no window behind.
            attacker.f_19802_ = 0;
            // The effect scales with the capped hit count, even if the loop stopped early.
            showDew(level, holder, attacker, hits);
        }
        return total;
    }

    /** True while settleDew is delivering its strikes. */
    public static boolean isSettling() {
        return settling;
    }

    /**
     * Prefers the m_7639_ entity and falls back to m_7640_; returns null if neither is living.
     */
    private static LivingEntity resolveAttacker(DamageSource source) {
        Entity direct = source.m_7639_();
        if (direct instanceof LivingEntity living) return living;
        Entity proxy = source.m_7640_();
        return proxy instanceof LivingEntity living ? living : null;
    }

    private static void showDew(ServerLevel level, LivingEntity holder, LivingEntity attacker, int hits) {
        Vec3 from = holder.m_20182_().m_82520_(0.0, holder.m_20206_() * 0.6, 0.0);
        Vec3 to = attacker.m_20182_().m_82520_(0.0, attacker.m_20206_() * 0.5, 0.0);

        // The flow itself: a chain of green motes from the holder to the attacker.
        Vec3 delta = to.m_82546_(from);
        // About three motes per block, with at least 4 segments: a 5-block gap gives 15 segments
        // and 16 motes, since the loop includes both ends.
        int points = Math.max(4, (int) (delta.m_82553_() * 3));
        for (int i = 0; i <= points; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_((double) i / points));
            level.m_8767_(GREEN, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03, 0.03, 0.03, 0.0);
        }

        // Release at the attacker: a particle burst, scaled with the strike count.
        level.m_8767_(ParticleTypes.f_123748_, to.f_82479_, to.f_82480_, to.f_82481_,
                6 + hits * 3, attacker.m_20205_() * 0.5, attacker.m_20206_() * 0.4,
                attacker.m_20205_() * 0.5, 0.0);
        // Green burst of 10 + 4 × hits motes, 42 for 8 strikes, spread in proportion to the
        // attacker's width and height.
        level.m_8767_(GREEN, to.f_82479_, to.f_82480_, to.f_82481_,
                10 + hits * 4, attacker.m_20205_() * 0.6, attacker.m_20206_() * 0.5,
                attacker.m_20205_() * 0.6, 0.0);

        // Played at the attacker's position, with a null first argument and volume 0.8, pitch 1.4.
        level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 0.8f, 1.4f);
    }
}
