/*
 * Brackets each large dripstone placement with begin and end calls on DeepRealmPillarBlocks, so
 * that helper knows a large dripstone is being placed while the feature runs.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.worldgen.DeepRealmPillarBlocks;

import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.LargeDripstoneFeature;
import net.minecraft.world.level.levelgen.feature.configurations.LargeDripstoneConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LargeDripstoneFeature.class)
public abstract class LargeDripstoneFeaturePillarMixin {
    /**
     * Runs before the feature's own code and hands the helper one value from the placement
     * context.
     */
    @Inject(method = "place", at = @At("HEAD"))
    private void sdbf$beginPillar(final FeaturePlaceContext<LargeDripstoneConfiguration> context,
                                  final CallbackInfoReturnable<Boolean> cir) {
        DeepRealmPillarBlocks.beginLargeDripstone(context.m_159774_());
    }

    /**
     * Fires at each return of place, closing the state opened at the head.
     */
    @Inject(method = "place", at = @At("RETURN"))
    private void sdbf$endPillar(final FeaturePlaceContext<LargeDripstoneConfiguration> context,
                                final CallbackInfoReturnable<Boolean> cir) {
        DeepRealmPillarBlocks.endLargeDripstone();
    }
}
