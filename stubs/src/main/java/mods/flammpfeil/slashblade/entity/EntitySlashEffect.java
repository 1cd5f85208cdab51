// Stand-in for SlashBlade's EntitySlashEffect: a slash wave with its look and strength that cuts what is around it, gone after its lifetime (not the real class).
package mods.flammpfeil.slashblade.entity;

import java.util.ArrayList;
import java.util.List;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * On every second tick a slash with a shooter attacks around itself (AttackManager.areaAttack, reaching three
 * times its size, its hits landing through invulnerability), each entity once unless it cycles its hits; it is gone
 * once its lifetime has passed.
 */
public class EntitySlashEffect extends Projectile {
    private static final SoundEvent SLASH_SOUND = SoundEvent.m_262824_(SlashBlade.prefix("slash"));
    private final List<Entity> alreadyHits = new ArrayList<>();
    private float rotationOffset;
    private boolean indirect;
    private boolean cycleHit;
    private KnockBacks knockBack = KnockBacks.cancel;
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
    public void m_8119_() {
        super.m_8119_();
        if (getShooter() != null && f_19797_ % 2 == 0) {
            List<Entity> hits = AttackManager.areaAttack(this, getKnockBack().action, getBaseSize() * 3.0D, false, true, getAlreadyHits());
            if (!doCycleHit()) getAlreadyHits().addAll(hits);
        }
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

    public void setRank(float rank) {
        this.rank = rank;
    }

    public float getBaseSize() {
        return baseSize;
    }

    public void setBaseSize(float baseSize) {
        this.baseSize = baseSize;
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

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getIsCritical() {
        return critical;
    }

    public void setIsCritical(boolean critical) {
        this.critical = critical;
    }

    public Entity getShooter() {
        return m_19749_();
    }

    public List<Entity> getAlreadyHits() {
        return alreadyHits;
    }

    public void setLifetime(int value) {
        lifetime = value;
    }

    public void setRotationOffset(float value) {
        rotationOffset = value;
    }

    public void setIndirect(boolean value) {
        indirect = value;
    }

    public boolean doCycleHit() {
        return cycleHit;
    }

    public void setCycleHit(boolean value) {
        cycleHit = value;
    }

    public KnockBacks getKnockBack() {
        return knockBack;
    }

    /** getSlashSound: the one sound the stand-in's slashes make */
    public SoundEvent getSlashSound() {
        return SLASH_SOUND;
    }

    public void setKnockBack(KnockBacks value) {
        knockBack = value;
    }
}
