/*
 * Creates, moves and resolves a slash-drive projectile launched by a LivingEntity. doSlash
 * positions, configures and adds one to the level. m_8119_ moves it each tick, clips it against
 * blocks and entities, and routes accepted hits through m_6532_; m_5790_ computes the damage for
 * an entity hit and applies the hit effects. A drive that has stuck to an entity follows it and
 * calls burst() when its delay runs out or the entity stops being m_6084_. The two-argument burst
 * spreads effects to nearby targets, scaled by distance.
 */
package com.cyvebex.slashblade_sendims.entities;

import com.cyvebex.slashblade_sendims.mixin.slashblade.EntityAbstractSummonedSwordAccessor;
import com.cyvebex.slashblade_sendims.utils.MobTargetSelector;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.ability.StunManager;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.Projectile;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;
import mods.flammpfeil.slashblade.util.VectorHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.ForgeEventFactory;

public class EntityMobDrive extends EntityDrive {
    public EntityMobDrive(EntityType<? extends Projectile> entityTypeIn, Level worldIn) {
        super((EntityType) entityTypeIn, worldIn);
    }

    /**
     * Optional extra action run on the living entity that m_5790_ damaged, after potion effects;
     * null means none. The field is public, so setting it directly or through the setter has the
     * same effect.
     */
    public Consumer<LivingEntity> customHitEffect = null;

    public void setCustomHitEffect(Consumer<LivingEntity> customHitEffect) {
        this.customHitEffect = customHitEffect;
    }

    public Consumer<LivingEntity> getCustomHitEffect() {
        return customHitEffect;
    }

    /**
     * Returns null, spawning nothing, when m_5776_ on the mob's level is true; otherwise builds,
     * configures, adds to the level and returns a new drive. baseOffset turns the look vector
     * through m_82524_ before launch, and the rank is fixed at 7.
     */
    public static EntityMobDrive doSlash(LivingEntity mobIn, float roll, float baseOffset, int lifetime, int colorCode, Vec3 centerOffset, boolean critical, double damage, KnockBacks knockback, float speed, float size) {
        if (mobIn.m_9236_().m_5776_()) {
            return null;
        } else {
            Vec3 lookAngle = mobIn.m_20154_();
            // Start point: the mob's position raised by three quarters of m_20192_, then moved 0.3
            // along the look vector.
            Vec3 pos = mobIn.m_20182_().m_82520_(0.0D, mobIn.m_20192_() * 0.75D, 0.0D).m_82549_(lookAngle.m_82490_(0.30000001192092896D));
            // Shifts by centerOffset.y along the vector for rotation (-90, m_5675_) and by
            // centerOffset.z along the vector at that yaw plus 90; the next step adds
            // centerOffset.z along the look vector as well, so z moves the point on two axes.
            pos = (pos.m_82549_(VectorHelper.getVectorForRotation(-90.0F, mobIn.m_5675_(0.0F)).m_82490_((double)centerOffset.f_82480_))).m_82549_(VectorHelper.getVectorForRotation(0.0F, mobIn.m_5675_(0.0F) + 90.0F).m_82490_((double)centerOffset.f_82481_));
            pos = pos.m_82549_(lookAngle.m_82490_((double)centerOffset.f_82481_));
            EntityMobDrive drive = new EntityMobDrive(SlashBlade.RegistryEvents.Drive, mobIn.m_9236_());
            drive.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            drive.setDamage(damage);
            drive.setSpeed(speed);
            drive.setBaseSize(size);
            Vec3 resultAngle = lookAngle.m_82524_(baseOffset);
            // Launch speed is read back through getSpeed, so setSpeed has to run before this call.
            drive.m_6686_(resultAngle.f_82479_, resultAngle.f_82480_, resultAngle.f_82481_, drive.getSpeed(), 0.0F);
            drive.m_5602_(mobIn);
            drive.setRotationRoll(roll);
            drive.setColor(colorCode);
            drive.setIsCritical(critical);
            drive.setKnockBack(knockback);
            drive.setLifetime(lifetime);
            drive.setRank(7.0F);
            mobIn.m_9236_().m_7967_(drive);
            return drive;
        }
    }

    /**
     * Damage source credits the shooter, or the drive itself when there is none; a living shooter
     * records the hit through m_21335_, on the parent entity when a PartEntity was struck.
     */
    protected void m_5790_(EntityHitResult entityHitResult) {
        Entity targetEntity = entityHitResult.m_82443_();

        float damageValue = (float)this.getDamage();
        Entity shooter = this.getShooter();
        DamageSource damageSource;
        if(shooter == null) {
            damageSource = this.m_269291_().m_269104_(this, this);
        } else {
            damageSource = this.m_269291_().m_269104_(this, shooter);
            if (shooter instanceof LivingEntity) {
                LivingEntity living = (LivingEntity)shooter;
                Entity hits = targetEntity;
                if (targetEntity instanceof PartEntity) {
                    hits = ((PartEntity<?>)targetEntity).getParent();
                }

                living.m_21335_(hits);
            }
        }
        // Fire time is saved before ignition so the failure branch can restore it if the damage is
        // refused.
        int fireTime = targetEntity.m_20094_();
        if(this.m_6060_() && !(targetEntity instanceof EnderMan)) {
            targetEntity.m_20254_(5);
        }

        targetEntity.f_19802_ = 0;
        LivingEntity living;
        // Scaling reads m_19749_, not getShooter. Example: getDamage 2 with an f_22281_ value of 4
        // gives 8, the flat 3.5 makes 11.5, and a getSlashBladeDamageScale of 1 leaves 11.5.
        if(this.m_19749_() instanceof LivingEntity) {
            living = (LivingEntity)this.m_19749_();
            damageValue = (float)((double)damageValue * living.m_21133_(Attributes.f_22281_));
            float rankDamageBonus = 3.5F;
            damageValue += rankDamageBonus;
            damageValue = (float)((double)damageValue * AttackManager.getSlashBladeDamageScale(living));
            if (this.getIsCritical()) {
                // Critical bonus is a random integer bounded by m_14167_ of the damage, halved
                // with integer division, plus 2, so it grows with the damage already computed.
                damageValue += (float)this.f_19796_.m_188503_(Mth.m_14167_(damageValue) / 2 + 2);
            }
        }

        // Follow-up effects run only when m_6469_ reports success; otherwise the saved fire time
        // is put back.
        if(targetEntity.m_6469_(damageSource, damageValue)) {
            Entity hits = targetEntity;
            if (targetEntity instanceof PartEntity) {
                hits = ((PartEntity<?>) targetEntity).getParent();
            }

            if (hits instanceof LivingEntity) {
                LivingEntity targetLivingEntity = (LivingEntity) hits;

                // Stun and effects go to the parent entity, so a multipart entity is affected as a
                // whole.
                StunManager.setStun(targetLivingEntity);
                // Enchantment hooks run only when m_5776_ is false and the shooter is living.
                if (!this.m_9236_().m_5776_() && shooter instanceof LivingEntity) {
                    EnchantmentHelper.m_44823_(targetLivingEntity, shooter);
                    EnchantmentHelper.m_44896_((LivingEntity) shooter, targetLivingEntity);
                }

                // Factor 1 applies full-strength effects, unlike the distance factor used in
                // burst.
                this.affectEntity(targetLivingEntity, this.getPotionEffects(), 1.0D);
                if (this.customHitEffect != null) {
                    this.customHitEffect.accept(targetLivingEntity);
                }

                // Extra sound is sent only to a ServerPlayer shooter who hits some other player.
                if (targetLivingEntity != shooter && targetLivingEntity instanceof Player && shooter instanceof ServerPlayer) {
                    ((ServerPlayer) shooter).m_6330_(this.getHitEntityPlayerSound(), SoundSource.PLAYERS, 0.18F, 0.45F);
                }
            }

            // Pitch is 1.2 divided by (random * 0.2 + 0.9); a random value of 0.5 gives 1.2 / 1.0
            // = 1.2.
            this.m_5496_(this.getHitEntitySound(), 1.0F, 1.2F / (this.f_19796_.m_188501_() * 0.2F + 0.9F));
        } else {
            targetEntity.m_7311_(fireTime);
        }
    }

    /**
     * A drive stuck to an entity only follows it. Otherwise the drive checks whether it is lodged
     * in a block, then it flies and collides, bursts when its block changes, or tries to despawn.
     */
    public void m_8119_() {
        // One-off game event on the first tick, latched by f_150164_.
        if (!this.f_150164_) {
            this.m_146852_(GameEvent.f_157778_, this.m_19749_());
            this.f_150164_ = true;
        }

        // f_37246_ is recomputed from m_37276_ only until it becomes true.
        if (!this.f_37246_) {
            this.f_37246_ = this.m_37276_();
        }

        this.m_6075_();
        if (this.getHitEntity() != null) {
            Entity hits = this.getHitEntity();
            if (!hits.m_6084_()) {
                this.burst();
            } else {
                // Held at the target's position raised by half its m_20192_. The delay drops by
                // one each tick and burst fires once it is below zero while m_5776_ is false; a
                // delay of 2 bursts on the third tick.
                this.m_6034_(hits.m_20185_(), hits.m_20186_() + hits.m_20192_() * 0.5F, hits.m_20189_());
                int delay = this.getDelay();
                --delay;
                this.setDelay(delay);
                if (!this.m_9236_().m_5776_() && delay < 0) {
                    this.burst();
                }
            }
        } else {
            // With isNoClip set, the block-shape test is skipped, block hits are not applied,
            // gravity is off and the drive faces away from its motion.
            boolean disallowedHitBlock = this.isNoClip();
            BlockPos blockpos = this.m_20097_();
            BlockState blockstate = this.m_9236_().m_8055_(blockpos);
            EntityAbstractSummonedSwordAccessor accessor = (EntityAbstractSummonedSwordAccessor)this;
            if (!blockstate.m_60795_() && !disallowedHitBlock) {
                VoxelShape voxelshape = blockstate.m_60812_(this.m_9236_(), blockpos);
                if (!voxelshape.m_83281_()) {
                    Iterator boxIterator = voxelshape.m_83299_().iterator();

                    while(boxIterator.hasNext()) {
                        AABB axisalignedbb = (AABB)boxIterator.next();
                        // Grounded only when the drive's position lies inside one of the block's
                        // collision boxes moved to blockpos, not merely inside the block cell.
                        if (axisalignedbb.m_82338_(blockpos).m_82390_(new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_()))) {
                            accessor.setInGround(true);
                            break;
                        }
                    }
                }
            }

            if (this.m_20070_()) {
                this.m_20095_();
            }

            if (!accessor.getInGround() || disallowedHitBlock) {
                Vec3 motionVec = this.m_20184_();
                // Sets the initial facing from motion while both previous rotations are exactly 0;
                // 57.2957763671875 converts radians to degrees.
                if (this.f_19860_ == 0.0F && this.f_19859_ == 0.0F) {
                    float horizontalDist = Mth.m_14116_((float)motionVec.m_165925_());
                    this.m_146922_((float)(Mth.m_14136_(motionVec.f_82479_, motionVec.f_82481_) * 57.2957763671875D));
                    this.m_146926_((float)(Mth.m_14136_(motionVec.f_82480_, (double)horizontalDist) * 57.2957763671875D));
                    this.f_19859_ = this.m_146908_();
                    this.f_19860_ = this.m_146909_();
                }

                accessor.setTicksInAir(accessor.getTicksInAir() + 1);
                Vec3 positionVec = this.m_20182_();
                Vec3 movedVec = positionVec.m_82549_(motionVec);
                // Clipping against blocks shortens the segment to the block hit point, so the
                // entity trace cannot reach past it.
                HitResult hitResult = this.m_9236_().m_45547_(new ClipContext(positionVec, movedVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
                if (((HitResult)hitResult).m_6662_() != HitResult.Type.MISS) {
                    movedVec = ((HitResult)hitResult).m_82450_();
                }

                // Each pass traces entities along the segment and applies at most one impact. A
                // pass repeats only when an entity was traced and getPierce is positive.
                while(this.m_6084_()) {
                    EntityHitResult rayTrace = this.getRayTrace(positionVec, movedVec);
                    if (rayTrace != null) {
                        hitResult = rayTrace;
                    }

                    if (hitResult != null && ((HitResult)hitResult).m_6662_() == HitResult.Type.ENTITY) {
                        Entity hitEntity = null;
                        if(hitResult instanceof EntityHitResult) {
                            hitEntity = ((EntityHitResult)hitResult).m_82443_();
                        }

                        Entity owner = this.getShooter();
                        // Drops the hit when MobTargetSelector.test rejects the living shooter and
                        // target pair; clearing rayTrace also ends the loop after this pass.
                        if(hitEntity instanceof LivingEntity target && owner instanceof LivingEntity attacker) {
                            if(!MobTargetSelector.test.m_26885_(attacker, target)) {
                                hitResult = null;
                                rayTrace = null;
                            }
                        }
                    }

                    // A cancelled Forge projectile impact skips m_6532_, and block hits are
                    // skipped for noclip drives.
                    if (hitResult != null && (!disallowedHitBlock || ((HitResult)hitResult).m_6662_() != HitResult.Type.BLOCK) && !ForgeEventFactory.onProjectileImpact(this, (HitResult)hitResult)) {
                        this.m_6532_((HitResult)hitResult);
                        this.f_19812_ = true;
                    }

                    if (rayTrace == null || this.getPierce() <= 0) {
                        break;
                    }

                    hitResult = null;
                }

                motionVec = this.m_20184_();
                double x = motionVec.f_82479_;
                double y = motionVec.f_82480_;
                double z = motionVec.f_82481_;
                // Critical drives leave four particles along the path, a quarter of the motion
                // step apart.
                if (this.getIsCritical()) {
                    for(int i = 0; i < 4; ++i) {
                        this.m_9236_().m_7106_(ParticleTypes.f_123797_, this.m_20185_() + x * (double)i / 4.0D, this.m_20186_() + y * (double)i / 4.0D, this.m_20189_() + z * (double)i / 4.0D, -x, -y + 0.2D, -z);
                    }
                }

                this.m_6034_(this.m_20185_() + x, this.m_20186_() + y, this.m_20189_() + z);
                float horizontalDist = Mth.m_14116_((float)motionVec.m_165925_());
                if (disallowedHitBlock) {
                    this.m_146922_((float)(Mth.m_14136_(-x, -z) * 57.2957763671875D));
                } else {
                    this.m_146922_((float)(Mth.m_14136_(x, z) * 57.2957763671875D));
                }

                this.m_146926_((float)(Mth.m_14136_(y, (double)horizontalDist) * 57.2957763671875D));

                // Previous pitch and yaw are shifted by 360 until they lie within 180 degrees of
                // the current values, so the 0.2 interpolation takes the short way round; f1 is
                // the 0.99 drag factor.
                float f1;
                for(f1 = 0.99F; this.m_146909_() - this.f_19860_ < -180.0F; this.f_19860_ -= 360.0F) {
                }

                while(this.m_146909_() - this.f_19860_ >= 180.0F) {
                    this.f_19860_ += 360.0F;
                }

                while(this.m_146908_() - this.f_19859_ < -180.0F) {
                    this.f_19859_ -= 360.0F;
                }

                while(this.m_146908_() - this.f_19859_ >= 180.0F) {
                    this.f_19859_ += 360.0F;
                }

                this.m_146926_(Mth.m_14179_(0.2F, this.f_19860_, this.m_146909_()));
                this.m_146922_(Mth.m_14179_(0.2F, this.f_19859_, this.m_146908_()));
                if (this.m_20069_()) {
                    for(int i = 0; i < 4; ++i) {
                        this.m_9236_().m_7106_(ParticleTypes.f_123795_, this.m_20185_() - x * 0.25D, this.m_20186_() - y * 0.25D, this.m_20189_() - z * 0.25D, x, y, z);
                    }
                }

                // Drag, then gravity: a vertical speed of 1.0 becomes 0.99, then 0.94 after the
                // 0.05 pull. The pull is skipped when m_20068_ is set or the drive is noclip.
                this.m_20256_(motionVec.m_82490_((double)f1));
                if (!this.m_20068_() && !disallowedHitBlock) {
                    Vec3 motionCopy = this.m_20184_();
                    this.m_20334_(motionCopy.f_82479_, motionCopy.f_82480_ - (double)0.05F, motionCopy.f_82481_);
                }

                this.m_20101_();
            } else if (accessor.getInBlockState() != blockstate && this.m_9236_().m_45772_(this.m_20191_().m_82400_(0.06D))) {
                // While grounded, the drive bursts once its block state differs from the stored
                // one and the box grown by 0.06 passes m_45772_; otherwise, when m_5776_ is false,
                // it tries to despawn.
                this.burst();
            } else if (!this.m_9236_().m_5776_()) {
                this.tryDespawn();
            }

            // When m_5776_ is false and f_19797_ is past 100, a drive with no ground ticks counted
            // is discarded.
            if (!this.m_9236_().m_5776_() && accessor.getTicksInGround() <= 0 && 100 < this.f_19797_) {
                this.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
    }

    /**
     * Only living targets from MobTargetSelector within 2.0 and at a squared distance under 9 are
     * affected. The factor is 1 minus distance over 4, so distance 2 gives 0.5 and just under 3
     * gives about 0.25, while focusEntity always gets 1.0.
     */
    public void burst(List<MobEffectInstance> effects, @Nullable Entity focusEntity) {
        List<Entity> list = MobTargetSelector.getTargettableEntitiesWithinAABB(this.m_9236_(), 2.0D, this);
        list.stream().filter((e) -> {
            return e instanceof LivingEntity;
        }).map((e) -> {
            return (LivingEntity)e;
        }).forEach((e) -> {
            double distanceSq = (double)this.m_20280_(e);
            if(distanceSq < 9.0D) {
                double factor = 1.0D - Math.sqrt(distanceSq) / 4.0D;
                if(e == focusEntity) {
                    factor = 1.0D;
                }

                this.affectEntity(e, effects, factor);
            }
        });
    }
    
}
