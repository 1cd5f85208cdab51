/*
 * Stops the boss gazebo piece of the final castle from placing anything: a cancellable injection
 * at the start of its postProcess ends the call before the method's own body runs.
 */
package com.cyvebex.slashblade_sendims.mixin.twilightforest.finalcastle;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.finalcastle.FinalCastleBossGazeboComponent;

@Mixin(FinalCastleBossGazeboComponent.class)
public abstract class FinalCastleBossGazeboComponentMixin {
    // Skips generating the gazebo entirely, leaving the platform open
    @Inject(method = "postProcess", at = @At("HEAD"), cancellable = true)
    private void sendims$openPlatform(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox sbb, ChunkPos chunkPos, BlockPos blockPos, CallbackInfo ci) {
        // This works only because the injection is declared cancellable, and since postProcess
        // returns void, cancel alone ends it with no return value to supply.
        ci.cancel();
    }
}
