package com.cyvebex.slashblade_sendims.entities;

import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.Projectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Purely visual stand-in for the yakuman beam. It traces no hits and ignores
 * entity and block hits.
 */
public final class EntityYakumanDrive extends EntityDrive {

    /** Native model dimensions, used to scale the rendered model. */
    public static final float MODEL_WIDTH = 2.910219F;
    public static final float MODEL_HEIGHT = 0.222096F;
    public static final float MODEL_DEPTH = 1.4678609F;
    public static final float MODEL_CENTER_DEPTH = 1.2160695F;

    /**
     * Synced so the client renderer sees the vertical stretch set on the server.
     */
    private static final EntityDataAccessor<Float> HEIGHT_SCALE =
            SynchedEntityData.m_135353_(EntityYakumanDrive.class, EntityDataSerializers.f_135029_);

    /** Outstanding position correction (in blocks) waiting to be applied smoothly. */
    private Vec3 correction = Vec3.f_82478_;
    /** Ticks left to spread the current correction across. */
    private int correctionTicks;

    public EntityYakumanDrive(EntityType<? extends Projectile> type, Level level) {
        super((EntityType) type, level);
        // passes through blocks and is not affected by gravity
        this.setNoClip(true);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.m_20088_().m_135372_(HEIGHT_SCALE, 1.0F);
    }

    /**
     * Scales the model to {@code width} and stretches it vertically so its
     * rendered height matches {@code height}.
     */
    public void setVisualDimensions(float width, float height) {
        float baseSize = width / MODEL_WIDTH;
        this.setBaseSize(baseSize);
        // Divides by the scaled model height, e.g. width 2.910219 gives baseSize 1, and height
        // 0.444192 then gives a stretch of 2.
        this.m_20088_().m_135381_(HEIGHT_SCALE, height / (MODEL_HEIGHT * baseSize));
    }

    /** Vertical stretch factor relative to the model scale at base width. */
    public float getHeightScale() {
        return this.m_20088_().m_135370_(HEIGHT_SCALE);
    }

    @Override
    public AABB m_6921_() {
        // Grows the render box by half the largest scaled model extent so the beam is not culled
        // while parts of it are still on screen.
        double worldBoxSize = this.getBaseSize() * Math.max(MODEL_WIDTH, MODEL_HEIGHT * this.getHeightScale());
        return this.m_20191_().m_82400_(worldBoxSize * 0.5D);
    }

    @Override
    public void m_8119_() {
        Vec3 motionBeforeTick = this.m_20184_();
        float prevYaw = this.m_146908_();
        float prevPitch = this.m_146909_();

        // The parent tick may change velocity and rotation, so both are captured beforehand.
        super.m_8119_();

        // Keep the velocity from before the parent tick.
        this.m_20256_(motionBeforeTick);

        // Face the direction of travel while keeping the previous rotation for interpolation.
        Vec3 v = motionBeforeTick;
        // Skips near-zero motion, where atan2 would give an arbitrary heading.
        if (v.m_82556_() > 1.0E-8D) {
            float yaw = (float) (net.minecraft.util.Mth.m_14136_(v.f_82479_, v.f_82481_) * 180.0D / Math.PI);
            float pitch = (float) (net.minecraft.util.Mth.m_14136_(v.f_82480_, Math.sqrt(v.m_165925_())) * 180.0D / Math.PI);
            this.m_146922_(yaw);
            this.m_146926_(pitch);
            // Restoring the previous rotation lets the renderer interpolate from the old facing to
            // the new one.
            this.f_19859_ = prevYaw;
            this.f_19860_ = prevPitch;
        }

        // On the client, spread a pending position correction across the remaining ticks.
        if (this.m_9236_().m_5776_() && this.correctionTicks > 0) {
            // Each tick applies an equal share of what remains, so the last tick moves the rest of
            // the way and the entity ends exactly on the target.
            Vec3 step = this.correction.m_82490_(1.0D / this.correctionTicks);
            this.m_146884_(this.m_20182_().m_82549_(step));
            this.correction = this.correction.m_82546_(step);
            this.correctionTicks--;
        }
    }

    /**
     * On the client, position updates are applied gradually over one to three
     * ticks instead of snapping the entity to the new position.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int posInc, boolean rel) {
        // The server keeps the normal positioning; only the client smooths it.
        if (!this.m_9236_().m_5776_()) {
            super.m_6453_(x, y, z, yaw, pitch, posInc, rel);
            return;
        }
        this.correction = new Vec3(x, y, z).m_82546_(this.m_20182_());
        // The interpolation count is clamped to between 1 and 3 ticks, so a value of 0 still
        // applies the correction on the next tick.
        this.correctionTicks = Math.max(1, Math.min(3, posInc));
    }

    /** No entity hits are traced. */
    @Override
    public EntityHitResult getRayTrace(Vec3 startVec, Vec3 endVec) {
        // Returning null means the parent tick never finds an entity to hit.
        return null;
    }

    /** No gameplay hit logic; this entity is purely decorative. */
    @Override
    protected void m_5790_(EntityHitResult target) {
        // intentionally empty
    }

    /** Block hits are ignored. */
    @Override
    protected void m_8060_(BlockHitResult ray) {
        // intentionally empty
    }
}
