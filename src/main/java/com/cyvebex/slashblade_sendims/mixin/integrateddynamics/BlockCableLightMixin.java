/*
 * When integratedDynamicsCableLight is on, replaces cable light emission with the highest value in
 * the block entity's light-level map. When the option is off, the original method runs unchanged.
 */
package com.cyvebex.slashblade_sendims.mixin.integrateddynamics;

import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.cyclops.cyclopscore.helper.BlockEntityHelpers;
import org.cyclops.integrateddynamics.block.BlockCable;
import org.cyclops.integrateddynamics.core.blockentity.BlockEntityMultipartTicking;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockCable.class, remap = false)
public abstract class BlockCableLightMixin {
    @Inject(method = "getLightEmission", at = @At("HEAD"), cancellable = true)
    private void sdbf$lightFromLevels(BlockState state, BlockGetter level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        if (!ClientPerformanceOptions.integratedDynamicsCableLight) {
            return;
        }

        // A position with no block entity yields 0 instead of falling back to the original
        // computation.
        BlockEntity blockEntity = BlockEntityHelpers.get(level, pos, BlockEntity.class).orElse(null);
        if (blockEntity == null) {
            cir.setReturnValue(0);
            return;
        }

        // Only a BlockEntityMultipartTicking whose m_58901_() is false gets the computed value;
        // any other block entity falls through to the original method.
        if (blockEntity instanceof BlockEntityMultipartTicking tile && !tile.m_58901_()) {
            int light = 0;
            // Null entries are skipped and the maximum starts at 0, so an empty map gives 0.
            // Example: values 3, null and 12 give 12.
            for (Integer value : tile.getLightLevels().values()) {
                if (value != null && value > light) {
                    light = value;
                }
            }
            cir.setReturnValue(light);
        }
    }
}
