/*
 * Replaces Twilight's trophy pedestal eligibility check with the project's configured advancement
 * rule.
 */
package com.cyvebex.slashblade_sendims.mixin.twilightforest;

import com.cyvebex.slashblade_sendims.twilight.TwilightProgression;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.block.TrophyPedestalBlock;

@Mixin(value = TrophyPedestalBlock.class, remap = false)
public abstract class TrophyPedestalBlockMixin {

    /**
     * Always sets a return value, so the original check never runs and the answer comes entirely
     * from isPedestalEligible.
     */
    @Inject(method = "isPlayerEligible", at = @At("HEAD"), cancellable = true)
    private void sendims$configuredAdvancement(Player player, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(TwilightProgression.isPedestalEligible(player));
    }
}
