package com.cyvebex.slashblade_sendims.mixin.twilightforest;

import com.cyvebex.slashblade_sendims.twilight.TwilightProgression;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.init.custom.Enforcement;

/**
 * Hooks the start of TF biome-progression enforcement to apply the acid rain
 * extras before TF's own enforcement runs.
 */
@Mixin(value = Enforcement.class, remap = false)
public abstract class EnforcementMixin {

    /**
     * Injected at head and not cancellable, so the enforcement always still runs after the extras.
     */
    @Inject(method = "enforceBiomeProgression", at = @At("HEAD"))
    private static void sendims$acidRainExtras(Player player, ServerLevel level, CallbackInfo ci) {
        TwilightProgression.applyAcidRainExtras(player, level);
    }
}
