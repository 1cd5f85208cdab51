/*
 * Scales two numeric constants inside Xaero's MapWriter.onRender by
 * ClientPerformanceOptions.xaeroWorldMapWriteRate. Each scaled value is rounded and kept at least
 * 1.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(targets = "xaero.map.MapWriter", remap = false)
public abstract class WorldMapWriterRateMixin {
    /**
     * Matches only the int literal 1500 in onRender. A rate of 0.5 gives 750, and a rate of 2.0
     * gives 3000.
     */
    @ModifyConstant(
            method = "onRender(Lxaero/map/biome/BiomeColorCalculator;Lxaero/map/region/OverlayManager;)V",
            constant = @Constant(intValue = 1500),
            remap = false
    )
    private int sdbf$tilesPerSecond(int original) {
        // The clamp handles small rates: a rate of 0 would round to 0 and becomes 1.
        return Math.max(1, (int) Math.round(original * ClientPerformanceOptions.xaeroWorldMapWriteRate));
    }

    @ModifyConstant(
            method = "onRender(Lxaero/map/biome/BiomeColorCalculator;Lxaero/map/region/OverlayManager;)V",
            constant = @Constant(longValue = 86960L),
            remap = false
    )
    private long sdbf$writeBudgetPerMilli(long original) {
        // Math.round returns a long here, so no cast is needed. A rate of 0.5 turns 86960 into
        // 43480, and a rate of 0 is clamped to 1.
        return Math.max(1L, Math.round(original * ClientPerformanceOptions.xaeroWorldMapWriteRate));
    }
}
