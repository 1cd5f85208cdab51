/*
 * Skips campfire smoke particles on the client when the campfire is farther from the camera than a
 * configurable distance. The head hook cancels the particle tick before any smoke is spawned.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CampfireBlockEntity.class)
public abstract class CampfireSmokeDistanceMixin {
    @Inject(method = "particleTick", at = @At("HEAD"), cancellable = true)
    private static void sdbf$skipDistantSmoke(final Level level,
                                              final BlockPos pos,
                                              final BlockState state,
                                              final CampfireBlockEntity campfire,
                                              final CallbackInfo ci) {
        final int distance = ClientPerformanceOptions.campfireSmokeDistance;
        // A limit of zero or less turns the cull off, so every campfire keeps its normal smoke.
        if (distance <= 0) {
            return;
        }
        final Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // The block centre is compared by squared distance against the squared limit. With a limit
        // of 16 the threshold is 256, so a campfire 20 blocks away (400) is skipped.
        if (camera.m_82531_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)
                > (double) distance * distance) {
            ci.cancel();
        }
    }
}
