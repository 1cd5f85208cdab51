// Stand-in for SlashBlade's EntitySlashEffect: a slash wave with its look and strength, gone after its lifetime (not the real class).
package mods.flammpfeil.slashblade.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntitySlashEffect extends Projectile {
    private double damage = 1.0D;
    private float rank;
    private float baseSize = 1.0F;
    private float rotationRoll;
    private int color = 0x3333FF;
    private boolean mute;
    private boolean critical;
    private int lifetime = 10;

    public EntitySlashEffect(EntityType<? extends EntitySlashEffect> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tryDespawn();
    }

    /** Discards the slash once its lifetime has passed. */
    public void tryDespawn() {
        if (f_19797_ >= lifetime) m_146870_();
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public float getRank() {
        return rank;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public float getBaseSize() {
        return baseSize;
    }

    public void setBaseSize(float baseSize) {
        this.baseSize = baseSize;
    }

    public float getRotationRoll() {
        return rotationRoll;
    }

    public void setRotationRoll(float roll) {
        this.rotationRoll = roll;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getIsCritical() {
        return critical;
    }

    public void setIsCritical(boolean critical) {
        this.critical = critical;
    }
}
