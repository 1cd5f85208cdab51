/*
 * Skips the client-side tick of mob spawners whose block centre is farther from the camera than
 * spawnerClientTickDistance. Cancelling at the head keeps the whole client tick from running for
 * that spawner.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpawnerBlockEntity.class)
public abstract class SpawnerClientTickDistanceMixin {
    @Inject(method = "clientTick", at = @At("HEAD"), cancellable = true)
    private static void sdbf$skipDistantSpawners(final Level level,
                                                 final BlockPos pos,
                                                 final BlockState state,
                                                 final SpawnerBlockEntity spawner,
                                                 final CallbackInfo ci) {
        final int distance = ClientPerformanceOptions.spawnerClientTickDistance;
        // Zero or a negative limit disables the check and lets every spawner tick.
        if (distance <= 0) {
            return;
        }
        final Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // Squared distances are compared. With a limit of 32 the threshold is 1024, so a spawner
        // centred 40 blocks away (1600) skips its tick, while one at 30 blocks (900) runs.
        if (camera.m_82531_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)
                > (double) distance * distance) {
            ci.cancel();
        }
    }
}
