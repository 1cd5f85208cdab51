/*
 * Decorates dungeon rooms of the final castle by calling FinalCastleDecorator.decorateDungeonRoom
 * at the end of the room's postProcess, but only for pieces whose runtime class is exactly the
 * targeted room class.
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

import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonRoom31Component;

@Mixin(FinalCastleDungeonRoom31Component.class)
public abstract class FinalCastleDungeonRoom31ComponentMixin {
    /**
     * TAIL runs this before the final return of postProcess, once the room's own blocks are
     * placed.
     */
    @Inject(method = "postProcess", at = @At(value = "TAIL"))
    private void sendims$decorate(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox sbb, ChunkPos chunkPos, BlockPos blockPos, CallbackInfo ci) {
        // Only the exact room type is decorated, not its subclasses
        if (((Object) this).getClass() != FinalCastleDungeonRoom31Component.class) {
            // The injection sits in the target class's own postProcess, so a subclass that
            // inherits it or calls super.postProcess would reach this handler too; this check
            // stops those pieces here.
            return;
        }
        // Reached only for the exact room class; the cast through Object hands the room to the
        // decorator as a StructurePiece.
        FinalCastleDecorator.decorateDungeonRoom((StructurePiece)(Object)this, world, sbb);
    }
}
