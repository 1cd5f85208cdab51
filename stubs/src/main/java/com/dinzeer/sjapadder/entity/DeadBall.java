// Stand-in for sjap_adder's DeadBall: a ball sent at a target, which it hurts for its damage (not the real class).
package com.dinzeer.sjapadder.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class DeadBall extends Projectile {
    /** Not registered: nothing in the stand-in world looks it up. */
    private static final EntityType<DeadBall> TYPE = EntityType.Builder.<DeadBall>m_20704_(null, MobCategory.MISC).m_20712_("dead_ball");

    @Nullable
    private final LivingEntity target;
    private float damage;
    private int color;

    public DeadBall(Level level, LivingEntity owner, @Nullable LivingEntity target) {
        super(TYPE, level);
        this.target = target;
        m_5602_(owner);
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Reaching its target: hurts it for the ball's damage as the owner's magic. */
    protected void onHitTarget(LivingEntity hit) {
        hit.m_6469_(m_269291_().m_269104_(this, m_19749_()), getDamage());
    }
}
