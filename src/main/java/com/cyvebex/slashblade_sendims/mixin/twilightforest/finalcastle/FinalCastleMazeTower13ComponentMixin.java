/*
 * Decorates the maze tower pieces of the final castle by running
 * FinalCastleDecorator.decorateMazeTower at the end of each such piece's postProcess.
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

import twilightforest.world.components.structures.finalcastle.FinalCastleMazeTower13Component;

@Mixin(FinalCastleMazeTower13Component.class)
public abstract class FinalCastleMazeTower13ComponentMixin {
    /**
     * Because the injection is at TAIL, the maze tower's own generation runs in full first and the
     * decoration is added afterward.
     */
    @Inject(method = "postProcess", at = @At(value = "TAIL"))
    private void sendims$decorate(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox sbb, ChunkPos chunkPos, BlockPos blockPos, CallbackInfo ci) {
        // Casting this through Object gives the maze tower piece as a StructurePiece, as the mixin
        // class has no compile-time link to it.
        FinalCastleDecorator.decorateMazeTower((StructurePiece)(Object)this, world, sbb);
    }
}
