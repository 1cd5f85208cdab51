/*
 * Holds a straight beam as synchronized data. configure places the entity at the start point and
 * stores the unit direction, the distance to the end point, the width, the lifetime and the wave
 * flag, and the accessors read those values back on either side. m_8119_ counts against the stored
 * lifetime, m_7378_ discards the entity on load, and m_7380_ writes nothing.
 */
package com.cyvebex.slashblade_sendims.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Short-lived beam of light. Its direction, length, width, lifetime and wave
 * flag are synchronized to clients; it is not saved and removes itself once
 * its lifetime has passed.
 */
public final class EntityHolySwordLight extends Entity
{
    // Normalized beam direction (the ray starts at this entity's position)
    private static final EntityDataAccessor<Float> DX = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DY = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DZ = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WAVE = SynchedEntityData.m_135353_(EntityHolySwordLight.class, EntityDataSerializers.f_135035_);

    public EntityHolySwordLight(EntityType<? extends EntityHolySwordLight> type, Level world)
    {
        super(type, world);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_()
    {
        // These defaults hold until configure runs: a beam of length 1 and width 1 that points
        // along +Z and lasts until f_19797_ reaches 12.
        this.f_19804_.m_135372_(DX, 0f);
        this.f_19804_.m_135372_(DY, 0f);
        this.f_19804_.m_135372_(DZ, 1f);
        this.f_19804_.m_135372_(LENGTH, 1f);
        this.f_19804_.m_135372_(WIDTH, 1f);
        this.f_19804_.m_135372_(LIFETIME, 12);
        this.f_19804_.m_135372_(WAVE, false);
    }

    /**
     * The values reach clients through the synced data. Example: from (0,0,0) to (3,4,0) stores
     * direction (0.6,0.8,0) and LENGTH 5, so the position plus direction times length gives back
     * the end point.
     */
    public void configure(Vec3 from, Vec3 to, float width, int lifetime, boolean wave)
    {
        m_146884_(from);
        Vec3 dir = to.m_82546_(from).m_82541_();
        this.f_19804_.m_135381_(DX, (float) dir.f_82479_);
        this.f_19804_.m_135381_(DY, (float) dir.f_82480_);
        this.f_19804_.m_135381_(DZ, (float) dir.f_82481_);
        this.f_19804_.m_135381_(LENGTH, (float) from.m_82554_(to));
        this.f_19804_.m_135381_(WIDTH, width);
        this.f_19804_.m_135381_(LIFETIME, lifetime);
        this.f_19804_.m_135381_(WAVE, wave);
    }

    public Vec3 direction()
    {
        // The vector is rebuilt from the three synced floats on every call, so a new Vec3 is
        // returned each time.
        return new Vec3(this.f_19804_.m_135370_(DX), this.f_19804_.m_135370_(DY), this.f_19804_.m_135370_(DZ));
    }

    public float length()
    {
        return this.f_19804_.m_135370_(LENGTH);
    }

    public float width()
    {
        return this.f_19804_.m_135370_(WIDTH);
    }

    public int lifetime()
    {
        return this.f_19804_.m_135370_(LIFETIME);
    }

    public boolean wave()
    {
        return this.f_19804_.m_135370_(WAVE);
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // This check runs after super.m_8119_(). With the default lifetime of 12, the entity is
        // removed on the call where f_19797_ first reaches 12.
        if (this.f_19797_ >= this.lifetime())
        {
            m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag)
    {
        // Any beam read back from saved data is removed at once, so a beam never outlives a
        // reload.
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
    public Packet<ClientGamePacketListener> m_5654_()
    {
        // Forge's NetworkHooks builds the spawn packet so that the client can create this custom
        // entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
