/*
 * Decorates the damaged tower piece of the final castle after it generates, by running
 * FinalCastleDecorator.decorateDamagedTower at the end of the piece's postProcess.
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

import twilightforest.world.components.structures.finalcastle.FinalCastleDamagedTowerComponent;

@Mixin(FinalCastleDamagedTowerComponent.class)
public abstract class FinalCastleDamagedTowerComponentMixin {
    /**
     * At TAIL the handler runs before the final return, after the damaged tower's own blocks are
     * in place, so the decorator can build on or replace them.
     */
    @Inject(method = "postProcess", at = @At(value = "TAIL"))
    private void sendims$decorate(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox sbb, ChunkPos chunkPos, BlockPos blockPos, CallbackInfo ci) {
        // The double cast lets the mixin pass itself as the StructurePiece it is at runtime, and
        // sbb is passed on unchanged so decoration uses the same box as the piece.
        FinalCastleDecorator.decorateDamagedTower((StructurePiece)(Object)this, world, sbb);
    }
}
