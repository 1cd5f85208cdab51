package com.cyvebex.slashblade_sendims.compat.draconicevolution;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;

/**
 * One shield-hurt frame of an entity. Linked via {@link #outer} to the enclosing frame, and
 * snapshots {@link #priorInvulnerableTime} and {@link #priorLastHurt} when created.
 *
 * <p>pendingArmor is lazily allocated on the first {@link #hold} call.</p>
 */
public final class ShieldHurtFrame {
    /**
     * The enclosing frame, allowing nested hurt calls to be unwound back to the one that was open
     * before.
     */
    final ShieldHurtFrame outer;
    /**
     * The invulnerability time the entity had when the frame opened, kept so that the caller can
     * restore it.
     */
    final int priorInvulnerableTime;
    final float priorLastHurt;
    /** Lazy {@code (source, amount)} buffer; flushed when the shield doesn't consume all of the
     * damage, or cleared when it does. Null until first {@link #hold}. */
    List<PendingArmor> pendingArmor;
    /**
     * Set only when the shield absorbed all positive final damage; once set, holdArmorDamage
     * refuses further hits and close skips replay.
     */
    boolean blocked;

    ShieldHurtFrame(ShieldHurtFrame outer, int priorInvulnerableTime, float priorLastHurt) {
        this.outer = outer;
        this.priorInvulnerableTime = priorInvulnerableTime;
        this.priorLastHurt = priorLastHurt;
    }

    public ShieldHurtFrame outer() {
        return outer;
    }

    public int priorInvulnerableTime() {
        return priorInvulnerableTime;
    }

    public float priorLastHurt() {
        return priorLastHurt;
    }

    void hold(DamageSource source, float amount) {
        if (pendingArmor == null) {
            // Most frames buffer one or two armor hits, so a small initial capacity is enough.
            pendingArmor = new ArrayList<>(2);
        }
        pendingArmor.add(new PendingArmor(source, amount));
    }

    /**
     * One buffered armor hit, replayed later with its original source and amount.
     */
    record PendingArmor(DamageSource source, float amount) {
    }
}
