package com.cyvebex.slashblade_sendims.api.leader;

import com.cyvebex.slashblade_sendims.api.leader.event.LeaderParryAttemptEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Leaders and their parry duel. A mob is a leader when its type or the mob itself is registered.
 * A leader may open a parry window; a player's melee hit that lands while it is open parries the
 * leader: {@link LeaderParryAttemptEvent} is posted, then the leader counts as parried and is held
 * still for the ticks its handlers leave.
 *
 * <p>A single leader's profile and its duel state live in its persistent data, so they survive a
 * reload; the times are game times of the leader's level.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class LeaderApi {
    /**
     * Keys in the entity's persistent data. Renaming one loses what existing leaders have saved.
     */
    private static final String PROFILE_KEY = "sbsd.leader";
    private static final String WINDOW_KEY = "sbsd.leader.parry_window";
    private static final String PARRIED_KEY = "sbsd.leader.parried";
    private static final String STUN_KEY = "sbsd.leader.stun";
    /** Proposed parry and stun length; handlers of the event set their own. */
    private static final int DEFAULT_PARRY_TICKS = 40;

    /**
     * Held in memory only, unlike single-mob registrations, so type registrations must be made
     * again on every launch.
     */
    private static final Map<EntityType<?>, LeaderProfile> TYPES = new ConcurrentHashMap<>();

    private LeaderApi() {
    }

    /** Registers every mob of the type as a leader. False when the type already has a different profile. */
    public static boolean registerLeaderType(EntityType<?> type, LeaderProfile profile) {
        LeaderProfile held = TYPES.putIfAbsent(type, profile);
        // Registering the same profile again counts as success. The first profile registered
        // always stays.
        return held == null || held == profile;
    }

    /** Registers one mob as a leader. */
    public static void registerLeader(LivingEntity entity, LeaderProfile profile) {
        // Only the profile's name is stored, and isLeader checks only that the key is present.
        entity.getPersistentData().m_128359_(PROFILE_KEY, profile.name());
    }

    public static boolean isLeader(LivingEntity entity) {
        // Either source is enough: the type map or the per-mob tag.
        return TYPES.containsKey(entity.m_6095_()) || entity.getPersistentData().m_128441_(PROFILE_KEY);
    }

    /** Opens the leader's parry window for the given ticks, replacing any open one. */
    public static void openParryWindow(LivingEntity entity, int ticks) {
        // Stored as an absolute end time, so the window closes by itself. At time 1000 with 20
        // ticks, it is open from 1000 through 1019. Zero or fewer ticks leaves it closed.
        entity.getPersistentData().m_128356_(WINDOW_KEY, now(entity) + ticks);
    }

    public static void closeParryWindow(LivingEntity entity) {
        // Closes the window at once; a window that has already ended gives the same result.
        entity.getPersistentData().m_128473_(WINDOW_KEY);
    }

    /** The parry window is open. */
    public static boolean isParryable(LivingEntity entity) {
        return before(entity, WINDOW_KEY);
    }

    /** The leader is inside the ticks of a parry. */
    public static boolean isParried(LivingEntity entity) {
        return before(entity, PARRIED_KEY);
    }

    /**
     * A missing key reads as over. The stored time is the first tick at which the state no longer
     * holds.
     */
    private static boolean before(LivingEntity entity, String key) {
        CompoundTag data = entity.getPersistentData();
        return data.m_128441_(key) && now(entity) < data.m_128454_(key);
    }

    private static long now(Entity entity) {
        return entity.m_9236_().m_46467_();
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Melee only: the player is both the cause and the direct hitter, not a projectile.
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof Player) || event.getSource().m_7640_() != attacker
                || !isLeader(target) || !isParryable(target)) {
            return;
        }
        LeaderParryAttemptEvent attempt = new LeaderParryAttemptEvent(target, DEFAULT_PARRY_TICKS, DEFAULT_PARRY_TICKS);
        // The event is not cancelable. Handlers run before anything is written and can only change
        // the lengths; whatever they leave, even 0, is applied.
        MinecraftForge.EVENT_BUS.post(attempt);
        // One hit spends the window.
        closeParryWindow(target);
        // Both end times count from the same tick. A length of 0 or less leaves that state already
        // over.
        long now = now(target);
        target.getPersistentData().m_128356_(PARRIED_KEY, now + attempt.getParriedTicks());
        target.getPersistentData().m_128356_(STUN_KEY, now + attempt.getStunTicks());
    }

    /** A stunned leader stops its path and its horizontal motion every tick. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!before(entity, STUN_KEY)) {
            return;
        }
        if (entity instanceof Mob mob) {
            // Only mobs have a path to stop; other living entities just lose their horizontal
            // motion.
            mob.m_21573_().m_26573_();
        }
        // Vertical motion is kept, so a stunned leader still falls.
        entity.m_20334_(0.0, entity.m_20184_().f_82480_, 0.0);
    }
}
