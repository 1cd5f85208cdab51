// Stand-in for Minecraft's Projectile: an entity with an owner, shot along a direction (not the real class).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerId;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** A projectile keeps no synched or saved data of its own in the stand-in world. */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    /**
     * Owner is not saved, unlike Minecraft, so a reloaded projectile has none.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        ownerId = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    /** getOwner: found again by its UUID on a server level once the cached one is gone */
    @Nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerId != null && m_9236_() instanceof ServerLevel server) cachedOwner = server.m_8791_(ownerId);
        return cachedOwner;
    }

    /** shoot: flies along the direction at the speed, spread by the inaccuracy, facing where it flies */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).m_82541_();
        double spread = 0.0075D * inaccuracy;
        direction = direction.m_82520_((f_19796_.m_188500_() - f_19796_.m_188500_()) * spread,
                (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread, (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread);
        Vec3 motion = direction.m_82490_(velocity);
        m_20256_(motion);
        m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 180.0D / Math.PI));
        m_146926_((float) (Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.m_165925_())) * 180.0D / Math.PI));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }
}
