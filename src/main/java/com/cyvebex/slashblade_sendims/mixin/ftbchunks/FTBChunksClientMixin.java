/*
 * Disables parts of the FTB Chunks client. The chunk packet handlers, rerender tasks, region sync,
 * world rendering, GUI opening and death handling all return at their head. HUD rendering stops at
 * its first read of minimapTextureId. Both keyPressed overloads answer pass, so their own key
 * handling never runs.
 */
package com.cyvebex.slashblade_sendims.mixin.ftbchunks;

import dev.architectury.event.EventResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbchunks.client.FTBChunksClient", remap = false)
public abstract class FTBChunksClientMixin {
    /**
     * With require = 9, mixin application fails unless all nine targets are injected, so a renamed
     * target shows up at load instead of quietly staying active.
     */
    @Inject(method = {
            "handlePacket(Lnet/minecraft/network/protocol/game/ClientboundLevelChunkWithLightPacket;)V",
            "handlePacket(Lnet/minecraft/network/protocol/game/ClientboundSectionBlocksUpdatePacket;)V",
            "handlePacket(Lnet/minecraft/network/protocol/game/ClientboundBlockUpdatePacket;)V",
            "rerender",
            "runRerenderTasks",
            "syncRegionFromServer",
            "renderWorldLast",
            "openGui",
            "handlePlayerDeath"
    }, at = @At("HEAD"), cancellable = true, remap = false, require = 9)
    private void sdbf$noMapping(CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * Opcode 180 is GETFIELD and ordinal 0 picks the first read, so renderHud code before that
     * read still runs and the rest is skipped.
     */
    @Inject(method = "renderHud", at = @At(value = "FIELD", target = "Ldev/ftb/mods/ftbchunks/client/FTBChunksClient;minimapTextureId:I", opcode = 180, ordinal = 0), cancellable = true, remap = false, require = 1)
    private void sdbf$noMinimap(CallbackInfo ci) {
        ci.cancel();
    }

    @Inject(method = {
            "keyPressed(Lnet/minecraft/client/Minecraft;IIII)Ldev/architectury/event/EventResult;",
            "keyPressed(Lnet/minecraft/client/Minecraft;Lnet/minecraft/client/gui/screens/Screen;III)Ldev/architectury/event/EventResult;"
    }, at = @At("HEAD"), cancellable = true, remap = false, require = 2)
    private void sdbf$noMapKeys(CallbackInfoReturnable<EventResult> cir) {
        cir.setReturnValue(EventResult.pass());
    }
}
