/*
 * Lets players break Twilight thorns like an ordinary block when progression allows it, bypassing
 * the thorns' own destroy handling.
 */
package com.cyvebex.slashblade_sendims.mixin.twilightforest;

import com.cyvebex.slashblade_sendims.twilight.TwilightProgression;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.block.ThornsBlock;

@Mixin(value = ThornsBlock.class, remap = false)
public abstract class ThornsBlockMixin {

    @Inject(method = "onDestroyedByPlayer", at = @At("HEAD"), cancellable = true)
    private void sendims$breakNormally(BlockState state, Level level, BlockPos pos, Player player,
                                       boolean willHarvest, FluidState fluid,
                                       CallbackInfoReturnable<Boolean> cir) {
        // Falls back to the thorns' own behaviour when breaking is disabled or the checked player
        // ability flag is set.
        if (!TwilightProgression.thornsBreakable() || player.m_150110_().f_35937_) return;
        // Runs the block's own pre-break hook first, then swaps in the fluid; flag 3 updates
        // neighbours and clients, and 11 adds flag 8 on the side that the level check selects.
        state.m_60734_().m_5707_(level, pos, state, player);
        // Replace the block with its fluid, as a normal block break does
        cir.setReturnValue(level.m_7731_(pos, fluid.m_76188_(),
                level.m_5776_() ? 11 : 3));
    }
}
