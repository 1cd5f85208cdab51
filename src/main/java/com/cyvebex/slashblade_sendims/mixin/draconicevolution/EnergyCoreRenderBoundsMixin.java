/*
 * Replaces the energy core's render bounding box with a cube centred on its block when the
 * draconicEnergyCoreBounds option is on. The cube's half-size starts from the renderer's scale for
 * the core's tier and grows to reach every stabilizer position the core stores. With the option
 * off, or while the build guide is on, the original getRenderBoundingBox result is used.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import com.brandon3055.brandonscore.lib.datamanager.ManagedPos;
import com.brandon3055.draconicevolution.blocks.tileentity.TileEnergyCore;
import com.brandon3055.draconicevolution.client.render.tile.RenderTileEnergyCore;
import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Keep the core's render box finite, large enough to cover the core at its
// tier and every valid stabilizer.
@Mixin(value = TileEnergyCore.class, remap = false)
public abstract class EnergyCoreRenderBoundsMixin {
    @Inject(method = "getRenderBoundingBox", at = @At("HEAD"), cancellable = true)
    private void sdbf$finiteBounds(CallbackInfoReturnable<AABB> cir) {
        if (!ClientPerformanceOptions.draconicEnergyCoreBounds) return;
        TileEnergyCore core = (TileEnergyCore) (Object) this;
        // While the build guide is shown, nothing is set, so the original box is used.
        if (core.buildGuide.get()) return;

        // The result is used as a 1-based index into SCALES, so only values from 1 to
        // SCALES.length are valid here.
        int tier = Mth.m_14045_(core.tier.get(), 1, RenderTileEnergyCore.SCALES.length);
        // For a scale of 10, this gives 10 * 0.7 * 1.1 + 1 = 8.7 blocks from the centre.
        double reach = RenderTileEnergyCore.SCALES[tier - 1] * 0.7D * 1.1D + 1.0D;
        // Stabilizers count only when the core reports them valid. Null entries and null positions
        // are skipped.
        if (core.stabilizersValid.get()) {
            for (ManagedPos managed : core.stabilizerPositions) {
                BlockPos relative = managed == null ? null : managed.get();
                if (relative != null) {
                    int distance = Math.max(Math.abs(relative.m_123341_()),
                            Math.max(Math.abs(relative.m_123342_()), Math.abs(relative.m_123343_())));
                    // The distance is the largest of the three absolute values of the relative
                    // position. With 11 as that value, reach becomes max(8.7, 15) = 15.
                    reach = Math.max(reach, distance + 4.0D);
                }
            }
        }

        BlockPos pos = core.m_58899_();
        // The half-block offset centres the cube on the core's block, so each side is 2 * reach
        // long.
        double centerX = pos.m_123341_() + 0.5D;
        double centerY = pos.m_123342_() + 0.5D;
        double centerZ = pos.m_123343_() + 0.5D;
        cir.setReturnValue(new AABB(
                centerX - reach, centerY - reach, centerZ - reach,
                centerX + reach, centerY + reach, centerZ + reach
        ));
    }
}
