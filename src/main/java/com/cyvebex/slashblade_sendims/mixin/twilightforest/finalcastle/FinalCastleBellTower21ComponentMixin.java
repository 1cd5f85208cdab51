/*
 * Adds decoration to the final castle bell tower piece by hooking the end of its postProcess and
 * passing the piece, the world and the box to FinalCastleDecorator.decorateBellTower.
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

import twilightforest.world.components.structures.finalcastle.FinalCastleBellTower21Component;

@Mixin(FinalCastleBellTower21Component.class)
public abstract class FinalCastleBellTower21ComponentMixin {
    /**
     * TAIL places the handler before the final return of postProcess, so the tower's own blocks
     * are already placed when the decorator runs.
     */
    @Inject(method = "postProcess", at = @At(value = "TAIL"))
    private void sendims$decorate(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox sbb, ChunkPos chunkPos, BlockPos blockPos, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a StructurePiece at compile
        // time; at runtime this is the tower piece itself.
        FinalCastleDecorator.decorateBellTower((StructurePiece)(Object)this, world, sbb);
    }
}
