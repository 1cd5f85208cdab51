package com.cyvebex.slashblade_sendims.compat.draconicevolution;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Per-LivingEntity carrier for the current shield-hurt frame and the entry point that replays
 * buffered armor-damage hits (see {@link DraconicShieldFinalStage#finalDamage}).
 */
public interface ShieldHurtTracker {

    /**
     * {@return the current frame on this entity, or {@code null} if none is active}
     */
    ShieldHurtFrame sendims$shieldFrame();

    /**
     * Applies armor damage immediately. Called when buffered armor hits are flushed.
     */
    void sendims$hurtArmorNow(DamageSource source, float damageAmount);
}
