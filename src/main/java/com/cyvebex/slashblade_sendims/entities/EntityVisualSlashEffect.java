/*
 * Spawns a slash effect that is only seen and heard. spawn sets zero damage, cancelled knockback,
 * the mute flag, a fixed rank and the given size, and then adds the effect to the shooter's level.
 * Each tick runs only the base entity tick, plays the slash sound once on tick 2 and then checks
 * for despawn.
 */
package com.cyvebex.slashblade_sendims.entities;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.entity.Projectile;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Purely visual slash effect: it deals no damage, cancels knockback and is muted.
 */
public class EntityVisualSlashEffect extends EntitySlashEffect {

    public EntityVisualSlashEffect(EntityType<? extends Projectile> type, Level worldIn) {
        super((EntityType) type, worldIn);
    }

    /**
     * Constructs and spawns a visual-only slash effect.
     */
    public static EntityVisualSlashEffect spawn(LivingEntity shooter, Vec3 spawnPos, float yaw, float roll,
                                                int colorCode, float baseSize, boolean silent) {
        EntityVisualSlashEffect entity = new EntityVisualSlashEffect(
                SlashBlade.RegistryEvents.SlashEffect, shooter.m_9236_());
		entity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        entity.m_5602_(shooter);
        entity.setRotationRoll(roll);
        // The yaw comes from the caller while the pitch is fixed at zero, so the slash always lies
        // level.
        entity.m_146922_(yaw);
        entity.m_146926_(0.0F);
        entity.setColor(colorCode);
        entity.setMute(true);
        entity.setIsCritical(false);
        entity.setDamage(0.0);
        entity.setKnockBack(KnockBacks.cancel);
        // A fixed rank of 7 is used, whatever the shooter's concentration rank.
        entity.setRank(7.0F);
        entity.setBaseSize(baseSize);
        // Separate from setMute, this sets the entity's silent flag from the caller.
        entity.m_20225_(silent);
        shooter.m_9236_().m_7967_(entity);
        return entity;
    }

    @Override
    public void m_8119_() {
        this.m_6075_(); // only the base entity tick, not EntitySlashEffect's own tick
        // The sound plays exactly once, with pitch between 0.625 and 0.725.
        if (this.f_19797_ == 2) {
            m_5496_(this.getSlashSound(), 0.8F, 0.625F + 0.1f * this.f_19796_.m_188501_());
        }
        // Despawning is checked every tick, because the parent tick that would handle it is
        // skipped.
        this.tryDespawn();
    }
}
