// Stand-in for SlashBlade's EntityDrive: a blade's flying slash that cuts what it passes through (not the real class).
package mods.flammpfeil.slashblade.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Each tick the drive moves by its motion: a block in the way (unless it passes through blocks) ends the move there
 * and the drive hits the block; the nearest entity on the way is hit first. It is gone once its lifetime has
 * passed.
 */
public class EntityDrive extends Projectile {
    private double damage = 1.0D;
    private float speed;
    private float baseSize = 1.0F;
    private float rotationRoll;
    private int color = 0x3333FF;
    private float rank;
    private float lifetime = 10.0F;
    private boolean critical;
    private boolean noClip;
    private KnockBacks knockBack = KnockBacks.cancel;
    private final List<MobEffectInstance> potionEffects = new ArrayList<>();
    private static final SoundEvent HIT_ENTITY_SOUND = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.player.attack.strong"));
    private static final SoundEvent HIT_PLAYER_SOUND = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.arrow.hit_player"));

    public EntityDrive(EntityType<? extends EntityDrive> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        m_6075_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        BlockHitResult block = null;
        if (!noClip) {
            block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (block.m_6662_() == HitResult.Type.MISS) block = null;
            else to = block.m_82450_();
        }
        EntityHitResult entity = getRayTrace(from, to);
        if (entity != null) m_5790_(entity);
        else if (block != null) m_8060_(block);
        m_146884_(to);
        if (!m_9236_().m_5776_() && f_19797_ >= lifetime) m_146870_();
    }

    /** The nearest living entity other than the owner whose box the segment passes through, or null. */
    @Nullable
    public EntityHitResult getRayTrace(Vec3 from, Vec3 to) {
        EntityHitResult nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : m_9236_().m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(1.0D),
                living -> living != m_19749_() && living.m_6084_())) {
            Vec3 hit = candidate.m_20191_().m_82390_(from) ? from : candidate.m_20191_().m_82371_(from, to).orElse(null);
            if (hit != null && hit.m_82557_(from) < nearestDistance) {
                nearestDistance = hit.m_82557_(from);
                nearest = new EntityHitResult(candidate, hit);
            }
        }
        return nearest;
    }

    /** A hit cuts the entity for the drive's damage, credited to its owner. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity owner = getShooter();
        result.m_82443_().m_6469_(m_269291_().m_269104_(this, owner == null ? this : owner), (float) damage);
    }

    /** A block ends the drive. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        m_146870_();
    }

    /** The effects a hit passes on to the target; a drive carries none of its own. */
    public List<MobEffectInstance> getPotionEffects() {
        return potionEffects;
    }

    /** Gives the target each effect, its duration scaled by the factor. */
    public void affectEntity(LivingEntity target, List<MobEffectInstance> effects, double factor) {
        for (MobEffectInstance effect : effects) {
            target.m_147207_(new MobEffectInstance(effect.m_19544_(), (int) (effect.m_19557_() * factor), effect.m_19564_()), getShooter());
        }
    }

    public SoundEvent getHitEntitySound() {
        return HIT_ENTITY_SOUND;
    }

    /** The sound the shooter hears when the drive hits a player. */
    public SoundEvent getHitEntityPlayerSound() {
        return HIT_PLAYER_SOUND;
    }

    @Nullable
    public Entity getShooter() {
        return m_19749_();
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double value) {
        damage = value;
    }

    public void setSpeed(float value) {
        speed = value;
    }

    public float getBaseSize() {
        return baseSize;
    }

    public void setBaseSize(float value) {
        baseSize = value;
    }

    public void setRotationRoll(float value) {
        rotationRoll = value;
    }

    public void setColor(int value) {
        color = value;
    }

    public void setRank(float value) {
        rank = value;
    }

    public float getLifetime() {
        return lifetime;
    }

    public void setLifetime(float value) {
        lifetime = value;
    }

    public void setIsCritical(boolean value) {
        critical = value;
    }

    public void setNoClip(boolean value) {
        noClip = value;
    }

    public void setKnockBack(KnockBacks value) {
        knockBack = value;
    }
}
