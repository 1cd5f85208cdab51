/*
 * Before each combo's click action runs, lets the holy-sword and yakuman effects react to an
 * accepted art, but only for combos of priority 50 or lower.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.cyvebex.slashblade_sendims.se.HolySwordEffects;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.yakuman.YakumanEffects;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ComboState.class, remap = false)
public abstract class HolySwordReleaseMixin {

    @Shadow
    public abstract int getPriority();

    @Inject(method = "clickAction", at = @At("HEAD"))
    private void manaBurstBeforeArt(LivingEntity user, CallbackInfo ci) {
        // Higher-priority combos pass through untouched; a priority of exactly 50 still triggers.
        if (getPriority() > 50) {
            return;
        }

        ISlashBladeState state = NamelessSeries.getBladeState(user);
        // The holy-sword handler runs before the yakuman one, and both get the same blade state
        // looked up from the user.
        HolySwordEffects.acceptedArt(user, state);
        YakumanEffects.acceptedNativeArt(user, state);
    }
}
