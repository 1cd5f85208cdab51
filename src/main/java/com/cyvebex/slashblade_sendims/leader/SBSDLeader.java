package com.cyvebex.slashblade_sendims.leader;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * The mod's own side of a leader: its one-time setup and its pre-attack warning.
 */
public final class SBSDLeader {
    /** Read by leaders before calling {@link #initializeLeader}, so the setup runs once. */
    private static final String INIT_KEY = "sbsd.init";
    /**
     * A light-blue dust at size 1.2; each colour part runs from 0 to 1.
     */
    private static final DustParticleOptions BLUE_WARNING = new DustParticleOptions(new Vector3f(0.25F, 0.66F, 1.0F), 1.2F);

    private SBSDLeader() {
    }

    /**
     * Sets the leader up once: a mob that sets itself up runs its own duel, so it becomes an
     * EXTERNAL leader unless it already is a leader; then the init flag is written.
     */
    public static void initializeLeader(LivingEntity entity, CompoundTag persistentData) {
        // An existing leader, by type or by tag, keeps its current profile.
        if (!LeaderApi.isLeader(entity)) {
            LeaderApi.registerLeader(entity, LeaderProfile.EXTERNAL);
        }
        // Written even when the mob was already a leader, so the setup is skipped next time.
        persistentData.m_128379_(INIT_KEY, true);
    }

    /**
     * Shows the blue warning above the leader's head to the players near it while a blue attack
     * winds up; nothing once the wind-up has run out.
     */
    public static void doLeaderPreAttackIndicator(LivingEntity entity, ServerLevel level, int ticksRemaining) {
        if (ticksRemaining <= 0) {
            return;
        }
        // Two particles with no speed, spread 0.15 blocks on each axis, half a block over the
        // head. Only players near enough receive them.
        level.m_8767_(BLUE_WARNING, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() + 0.5, entity.m_20189_(),
                2, 0.15, 0.15, 0.15, 0.0);
    }
}
