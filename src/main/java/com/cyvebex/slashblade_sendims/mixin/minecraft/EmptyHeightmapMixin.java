/*
 * Cancels heightmap priming for a chunk when the requested set of heightmap types is empty, so the
 * head hook returns before the method does any work for that chunk.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import java.util.Set;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Heightmap.class)
public abstract class EmptyHeightmapMixin {
    @Inject(method = "primeHeightmaps", at = @At("HEAD"), cancellable = true)
    private static void sdbf$skipEmptyHeightmaps(final ChunkAccess chunk,
                                                 final Set<Heightmap.Types> types,
                                                 final CallbackInfo ci) {
        // A non-empty set falls through to the normal priming path unchanged.
        if (types.isEmpty()) {
            ci.cancel();
        }
    }
}
