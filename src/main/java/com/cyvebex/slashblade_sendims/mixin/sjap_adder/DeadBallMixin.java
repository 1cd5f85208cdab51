/*
 * Gives a DeadBall an optional override for the damage used in onHitTarget. It is set through the
 * DeadBallReturnDamage interface. Balls without an override keep using getDamage.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.sjapadder.entity.DeadBall;
import com.cyvebex.slashblade_sendims.entity.DeadBallReturnDamage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = DeadBall.class, remap = false)
public abstract class DeadBallMixin implements DeadBallReturnDamage {
    /**
     * NaN marks the override as unset, so any real value, including 0, takes effect once set.
     */
    @Unique
    private float sendims$slashArtReturnDamage = Float.NaN;

    @Override
    public void sendims$setSlashArtReturnDamage(float damage) {
        this.sendims$slashArtReturnDamage = damage;
    }

    /**
     * require and allow of 1 make the redirect match exactly one getDamage call in onHitTarget.
     */
    @Redirect(method = "onHitTarget", require = 1, allow = 1, remap = false,
            at = @At(value = "INVOKE",
                    target = "Lcom/dinzeer/sjapadder/entity/DeadBall;getDamage()F"))
    private float sendims$returnHitDamage(DeadBall ball) {
        // Example: after the setter is called with 3.0, the hit uses 3.0 whatever getDamage
        // returns.
        return Float.isNaN(this.sendims$slashArtReturnDamage) ? ball.getDamage() : this.sendims$slashArtReturnDamage;
    }
}
