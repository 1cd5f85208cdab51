/*
 * Drives a slash-arc entity that plays its sounds, sweeps a rotating direction for block-contact
 * and rank particles, and strikes through MobAttackManager.areaAttack. All of this runs in
 * m_8119_: sounds at tick 2, visuals on early and even ticks, attacks on even ticks with a
 * shooter, and tryDespawn on every tick. reach and forceHit are stored on the entity and passed to
 * each area attack, and getAlreadyHits collects struck entities unless doCycleHit is true.
 */
package com.cyvebex.slashblade_sendims.entities;

import com.mojang.math.Axis;
import com.cyvebex.slashblade_sendims.utils.MobAttackManager;

import java.util.List;

import mods.flammpfeil.slashblade.capability.concentrationrank.IConcentrationRank;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.entity.Projectile;
import mods.flammpfeil.slashblade.event.handler.FallHandler;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public class EntityMobSlashEffect extends EntitySlashEffect {
    public EntityMobSlashEffect(EntityType<? extends Projectile> entityTypeIn, Level worldIn) {
        super((EntityType<? extends EntitySlashEffect>)entityTypeIn, worldIn);
    }

    /**
     * Radius given to areaAttack on each attack tick; it stays 0 until set.
     */
    public double reach;
    /**
     * Passed unchanged to areaAttack as its force-hit flag.
     */
    public boolean forceHit;
    public double getReach() {
        return reach;
    }
    public void setReach(double reach) {
        this.reach = reach;
    }
    public boolean isForceHit() {
        return forceHit;
    }
    public void setForceHit(boolean forceHit) {
        this.forceHit = forceHit;
    }

    public void m_8119_() {
        List hits;
        if (!this.f_150164_) {
            this.m_146852_(GameEvent.f_157778_, this.m_19749_());
            this.f_150164_ = true;
        }

        if (!this.f_37246_) {
            this.f_37246_ = this.m_37276_();
        }

        this.m_6075_();
        // Sounds play once, at tick 2; a muted slash plays f_12317_ at lower volume instead.
        if (this.f_19797_ == 2) {
            if (!this.getMute()) {
                this.m_5496_(this.getSlashSound(), 0.8F, 0.625f + 0.1f * this.f_19796_.m_188501_());
            } else {
                this.m_5496_(SoundEvents.f_12317_, 0.5F, 0.4F / (this.f_19796_.m_188501_() * 0.4F + 0.8F));
            }

            if (this.getIsCritical()) {
                this.m_5496_(this.getHitEntitySound(), 0.2F, 0.4f + 0.25f * this.f_19796_.m_188501_());
            }
        }

        // Visuals run on even ticks and on every tick before 5.
        if (this.f_19797_ % 2 == 0 || this.f_19797_ < 5) {
            Vec3 start = this.m_20182_();

            Vector4f normal = new Vector4f(1.0F, 0.0F, 0.0F, 1.0F);
            Vector4f dir = new Vector4f(0.0F, 0.0F, 1.0F, 1.0F);

            // The sweep angle is 60 + getRotationOffset - 200 * age / lifetime; with lifetime 10
            // at tick 5 the ratio is 0.5, giving the offset minus 40 degrees. Both vectors then
            // get the same roll, pitch and negated yaw, in that order.
            float ratio = (float)this.f_19797_ / (float)this.getLifetime();
            Axis.f_252436_.m_252977_(60.0F + this.getRotationOffset() - 200.0F * ratio).transform(normal);
            Axis.f_252403_.m_252977_(this.getRotationRoll()).transform(normal);
            Axis.f_252529_.m_252977_(this.m_146909_()).transform(normal);
            Axis.f_252436_.m_252977_(-this.m_146908_()).transform(normal);
            Axis.f_252436_.m_252977_(60.0F + this.getRotationOffset() - 200.0F * ratio).transform(dir);
            Axis.f_252403_.m_252977_(this.getRotationRoll()).transform(dir);
            Axis.f_252529_.m_252977_(this.m_146909_()).transform(dir);
            Axis.f_252436_.m_252977_(-this.m_146908_()).transform(dir);
            Vec3 normal3d = new Vec3((double)normal.x(), (double)normal.y(), (double)normal.z());
            // A ray from 1.5 to 3.0 along the normal places landing particles where it meets a
            // block, unless the shooter is m_20070_.
            BlockHitResult rayResult = this.m_20193_().m_45547_(new ClipContext(start.m_82549_(normal3d.m_82490_(1.5D)), start.m_82549_(normal3d.m_82490_(3.0D)), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, (Entity)null));
            if (this.getShooter() != null && !this.getShooter().m_20070_() && rayResult.m_6662_() == HitResult.Type.BLOCK) {
                FallHandler.spawnLandingParticle(this, rayResult.m_82450_(), normal3d, 3.0F);
            }

            // Extra particles appear only for ranks above S: one at 2.5 times the base size along
            // the normal, and one further along dir by a random scale.
            if (IConcentrationRank.ConcentrationRanks.S.level < this.getRankCode().level) {
                Vec3 particlePos = start.m_82549_(normal3d.m_82490_(this.getBaseSize() * 2.5D));
                this.m_9236_().m_7106_(ParticleTypes.f_123797_, particlePos.m_7096_(), particlePos.m_7098_(), particlePos.m_7094_(), (double)(dir.x() + normal.x()), (double)(dir.y() + normal.y()), (double)(dir.z() + normal.z()));
                float randScale = this.f_19796_.m_188501_() * 1.0F + 0.5F;
                particlePos = particlePos.m_82520_((double)(dir.x() * randScale), (double)(dir.y() * randScale), (double)(dir.z() * randScale));
                this.m_9236_().m_7106_(ParticleTypes.f_123797_, particlePos.m_7096_(), particlePos.m_7098_(), particlePos.m_7094_(), (double)(dir.x() + normal.x()), (double)(dir.y() + normal.y()), (double)(dir.z() + normal.z()));
            }
        }

        if (this.getShooter() != null && this.f_19797_ % 2 == 0) {
            if (!this.getIndirect() && this.getShooter() instanceof LivingEntity) {
                LivingEntity shooter = (LivingEntity)this.getShooter();
                // With a direct living shooter the damage ratio is multiplied by 1.1 when
                // critical, so 2.0 becomes 2.2.
                float ratio = (float)this.getDamage() * (this.getIsCritical() ? 1.1f : 1.0F);
                hits = MobAttackManager.areaAttack(this, KnockBacks.smash.action, this.reach, this.isForceHit(), false, ratio, this.getAlreadyHits());
            } else {
                // An indirect or non-living shooter uses the overload with no ratio.
                hits = MobAttackManager.areaAttack(this, KnockBacks.smash.action, this.reach, this.isForceHit(), false, this.getAlreadyHits());
            }

            // Without cycle hits, struck entities are added to getAlreadyHits, which is passed to
            // every later attack.
            if (!this.doCycleHit()) {
                this.getAlreadyHits().addAll(hits);
            }
        }

        this.tryDespawn();
    }

}
