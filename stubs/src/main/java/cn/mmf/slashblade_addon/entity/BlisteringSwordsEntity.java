// Stand-in for SlashBlade Addon's BlisteringSwordsEntity: a summoned sword with its delay, offset and look, set by its caster (not the real class).
package cn.mmf.slashblade_addon.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Each setter only stores its value and nothing in this stub reads it, whereas the addon's
 * summoned swords act on delay, speed and damage when ticking.
 */
public class BlisteringSwordsEntity extends Projectile {
    private float speed;
    private boolean critical;
    private int color;
    private float roll;
    private double damage;
    private int delay;
    private Vec3 offset = Vec3.f_82478_;

    public BlisteringSwordsEntity(EntityType<? extends BlisteringSwordsEntity> type, Level level) {
        super(type, level);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setIsCritical(boolean critical) {
        this.critical = critical;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setOffset(Vec3 offset) {
        this.offset = offset;
    }
}
