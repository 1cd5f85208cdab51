/*
 * Stops the chunk progress listener from forwarding status changes once stop has been called,
 * until start is called again. A flag is set at the head of start and stop and read at the head of
 * onStatusChange, which drops the update while the flag is set.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import net.minecraft.server.level.progress.ProcessorChunkProgressListener;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ProcessorChunkProgressListener.class)
public abstract class ProcessorChunkProgressListenerMixin {
    /**
     * Volatile, so a status callback on any thread sees the latest start or stop write.
     */
    @Unique
    private volatile boolean sdbf$stopped;

    @Inject(method = "start", at = @At("HEAD"))
    private void sdbf$resumeForwarding(final CallbackInfo ci) {
        this.sdbf$stopped = false;
    }

    @Inject(method = "stop", at = @At("HEAD"))
    private void sdbf$stopForwarding(final CallbackInfo ci) {
        this.sdbf$stopped = true;
    }

    @Inject(method = "onStatusChange", at = @At("HEAD"), cancellable = true)
    private void sdbf$dropAfterStop(final ChunkPos pos, final ChunkStatus status, final CallbackInfo ci) {
        if (this.sdbf$stopped) {
            ci.cancel();
        }
    }
}
