/*
 * Flies a homing projectile on the server in phases keyed on f_19797_. First comes a damped launch
 * up to LAUNCH_TICKS. Then it steers toward a target, which target() re-resolves from a stored id
 * or acquire() picks as the nearest living candidate. Last, strike() deals the damage and removes
 * the leaf. owner() rebuilds its cached reference when needed, so the leaf ends early once its
 * owner is gone, dead or in another level.
 */
package com.cyvebex.slashblade_sendims.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.util.TargetSelector;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

/**
 * A red maple leaf launched by its owner. After a short launch it homes in on
 * the nearest living target within 16 blocks, deals its damage on contact and
 * disappears; without a target it dissolves after its life cap.
 */
public final class EntityMapleLeaf extends Entity
{
    /** Ticks of free-fall launch before guidance engages. */
    public static final int LAUNCH_TICKS = 5;
    /** Hard life cap — a leaf that finds nothing dissolves after this long. */
    public static final int MAX_LIFE = 80;
    /** Acquisition radius around the leaf itself. */
    public static final double SEARCH_RADIUS = 16.0d;
    /** Guidance speed cap (blocks/tick). */
    public static final double MAX_SPEED = 1.1d;

    /** Red dust used for the trail and the hit burst. */
    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(0.880f, 0.120f, 0.100f), 0.7f);

    /**
     * Kept so that owner() can find the owner again by UUID once cachedOwner is null or removed.
     */
    @Nullable
    private UUID ownerId;
    @Nullable
    private LivingEntity cachedOwner;
    private float damage;
    /** -1 = acquisition pending. */
    private int targetId = -1;

    public EntityMapleLeaf(EntityType<? extends EntityMapleLeaf> type, Level world)
    {
        super(type, world);
        this.f_19794_ = true;
    }

    /**
     * Must run before the leaf is spawned. Without an owner id, owner() returns null, and the
     * first server pass past the MAX_LIFE check removes the leaf.
     */
    public void configure(LivingEntity owner, Vec3 origin, Vec3 launchVelocity, float damage)
    {
        this.ownerId = owner.m_20148_();
        this.cachedOwner = owner;
        this.damage = damage;
        m_146884_(origin);
        m_20256_(launchVelocity);
    }

    public float damage()
    {
        return this.damage;
    }

    @Override
    protected void m_8097_()
    {
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();

        // Clients return here, so guidance, hits and removal run only on the server.
        if (this.m_9236_().m_5776_())
        {
            // Red dust trail on the client
            if (this.f_19797_ % 2 == 0)
            {
                this.m_9236_().m_7106_(RED, this.m_20185_(), this.m_20186_() + 0.1d, this.m_20189_(), 0d, 0d, 0d);
            }
            return;
        }

        // The check is strict, so the leaf is removed once f_19797_ reaches 81.
        if (this.f_19797_ > MAX_LIFE)
        {
            m_146870_();
            return;
        }

        LivingEntity owner = owner();
        if (owner == null || !owner.m_6084_())
        {
            // The owner died or left the world mid-flight
            m_146870_();
            return;
        }

        Vec3 velocity = m_20184_();
        // While f_19797_ is at most 5, the velocity is scaled by 0.82 and 0.012 is taken from Y on
        // each pass. For example, five such passes take a speed of 1.0 down to about 0.37.
        if (this.f_19797_ <= LAUNCH_TICKS)
        {
            // Free flight from the hand: slow down and drift downwards
            velocity = velocity.m_82490_(0.82d).m_82520_(0d, -0.012d, 0d);
        }
        else
        {
            // An existing target is kept for as long as it lives. acquire() runs only when there
            // is none, so a leaf never switches to a closer entity mid-flight.
            LivingEntity target = target();
            if (target == null)
            {
                target = acquire(owner);
            }
            if (target == null)
            {
                // Nothing within reach right now — slow down and sink until MAX_LIFE
                velocity = velocity.m_82490_(0.90d).m_82520_(0d, -0.015d, 0d);
            }
            else
            {
                Vec3 toward = target.m_20191_().m_82399_().m_82546_(m_20182_());
                double distance = toward.m_82553_();
                // Speed grows by 0.08 per pass after launch. It is 0.43 at f_19797_ 6 and 1.07 at
                // 14, and it is capped at 1.1 from 15 on.
                double speed = Math.min(MAX_SPEED, 0.35d + (this.f_19797_ - LAUNCH_TICKS) * 0.08d);

                // A hit counts when the target's center is within this step plus half its width
                // plus 0.35, or when the leaf's box grown by 0.15 overlaps the target's box. For
                // example, the reach is 0.43 + 0.3 + 0.35 = 1.08 for a target of width 0.6 at
                // speed 0.43.
                if (distance <= speed + target.m_20205_() * 0.5d + 0.35d
                        || m_20191_().m_82400_(0.15d).m_82381_(target.m_20191_()))
                {
                    strike(owner, target);
                    return;
                }

                // The wanted velocity has length speed along toward. The 1.0E-4 floor keeps the
                // division finite when the leaf sits on the target's center, and 0.45 sets how
                // strongly the wanted velocity replaces the current one.
                velocity = velocity.m_165921_(toward.m_82490_(speed / Math.max(distance, 1.0E-4d)), 0.45d);
            }
        }

        m_20256_(velocity);
        m_146884_(m_20182_().m_82549_(velocity));
    }

    @Nullable
    private LivingEntity owner()
    {
        // The cache is refreshed only when it is empty or m_213877_ reports the owner gone, and
        // the UUID lookup runs only on a ServerLevel.
        if (this.cachedOwner == null || this.cachedOwner.m_213877_())
        {
            this.cachedOwner = null;
            if (this.ownerId != null && this.m_9236_() instanceof ServerLevel server
                    && server.m_8791_(this.ownerId) instanceof LivingEntity living)
            {
                this.cachedOwner = living;
            }
        }
        return this.cachedOwner != null && this.cachedOwner.m_9236_() == m_9236_() ? this.cachedOwner : null;
    }

    @Nullable
    private LivingEntity target()
    {
        if (this.targetId < 0) return null;
        Entity candidate = m_9236_().m_6815_(this.targetId);
        if (candidate instanceof LivingEntity living && living.m_6084_() && !living.m_213877_())
        {
            return living;
        }
        // A dead, removed or missing target clears the id, so the next pass calls acquire() again.
        this.targetId = -1;
        return null;
    }

    @Nullable
    private LivingEntity acquire(LivingEntity owner)
    {
        AABB search = m_20191_().m_82400_(SEARCH_RADIUS);
        LivingEntity best = null;
        // Starting at the squared radius 256 means only candidates whose box center is closer than
        // 16 blocks can win, even though the search box reaches farther at its corners.
        double bestDistance = SEARCH_RADIUS * SEARCH_RADIUS;

        // This value is passed to TargetSelector as the owner's distance to the leaf plus 18. For
        // example, it is 22 when the owner is 4 blocks away.
        double reach = owner.m_20182_().m_82554_(m_20182_()) + SEARCH_RADIUS + 2d;
        for (Entity entity : TargetSelector.getTargettableEntitiesWithinAABB(m_9236_(), owner, search, reach))
        {
            if (!(entity instanceof LivingEntity candidate) || candidate == owner || !candidate.m_6084_()) continue;
            double distance = candidate.m_20191_().m_82399_().m_82557_(m_20182_());
            if (distance < bestDistance)
            {
                bestDistance = distance;
                best = candidate;
            }
        }

        this.targetId = best == null ? -1 : best.m_19879_();
        return best;
    }

    private void strike(LivingEntity owner, LivingEntity target)
    {
        // With damage of 0 or less no hit is dealt, but the burst and the sound still play and the
        // leaf is still removed.
        if (this.damage > 0)
        {
            // Clear hurt immunity so that every leaf deals its damage
            target.f_19802_ = 0;
            target.m_6469_(m_269291_().m_269104_(this, owner), this.damage);
        }

        if (m_9236_() instanceof ServerLevel server)
        {
            Vec3 center = target.m_20191_().m_82399_();
            server.m_8767_(RED, center.f_82479_, center.f_82480_, center.f_82481_, 12, 0.25d, 0.25d, 0.25d, 0.02d);
            server.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                    SoundEvents.f_271319_,
                    SoundSource.PLAYERS, 0.6f, 1.3f);
        }

        m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag)
    {
        // Transient by nature — leaves never survive a reload
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag)
    {
    }

    @Override
    public boolean m_142391_()
    {
        return false;
    }

    @Override
    public boolean m_6087_()
    {
        return false;
    }

    @Override
    public boolean m_6097_()
    {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_()
    {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
