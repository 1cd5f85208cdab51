/*
 * Generates invoker methods that let other code call StructurePiece's getWorldX, getWorldY and
 * getWorldZ, passing the arguments straight through and returning their int results.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(StructurePiece.class)
public interface StructurePieceWorldPosInvoker {
    @Invoker("getWorldX")
    int sendims$getWorldX(int localX, int localZ);

    @Invoker("getWorldY")
    int sendims$getWorldY(int localY);

    @Invoker("getWorldZ")
    int sendims$getWorldZ(int localX, int localZ);
}
