/*
 * Adds decoration to the large tower piece of the final castle by hooking the end of its
 * postProcess and handing the piece, the world and the box to
 * FinalCastleDecorator.decorateLargeTower.
 */
package com.cyvebex.slashblade_sendims.mixin.twilightforest.finalcastle;

import com.cyvebex.slashblade_sendims.twilight.FinalCastleDecorator;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.finalcastle.FinalCastleLargeTowerComponent;

@Mixin(FinalCastleLargeTowerComponent.class)
public abstract class FinalCastleLargeTowerComponentMixin {
    /**
     * At TAIL the tower's own blocks are already placed, so whatever the decorator writes is laid
     * over the finished tower.
     */
    @Inject(method = "postProcess", at = @At(value = "TAIL"))
    private void sendims$decorate(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox sbb, ChunkPos chunkPos, BlockPos blockPos, CallbackInfo ci) {
        // Casting through Object is needed because the mixin is not a StructurePiece at compile
        // time, though at runtime this is the tower.
        FinalCastleDecorator.decorateLargeTower((StructurePiece)(Object)this, world, sbb);
    }
}
