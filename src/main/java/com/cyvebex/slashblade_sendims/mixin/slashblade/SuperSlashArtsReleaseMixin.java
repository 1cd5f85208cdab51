/*
 * Hooks SlashBlade's super slash art release so that SuperSlashArtsReleaseEvent is posted first
 * and its handlers can veto the release.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;

import mods.flammpfeil.slashblade.ability.SuperSlashArts;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SuperSlashArts.class, remap = false)
public abstract class SuperSlashArtsReleaseMixin {

    /**
     * Posts SuperSlashArtsReleaseEvent before SlashBlade releases the super slash art; a canceled
     * event stops the release.
     */
    @Inject(method = "releaseSSA", at = @At("HEAD"), cancellable = true)
    private static void postRelease(ServerPlayer player, CallbackInfo ci) {
        // post returns true when a handler canceled the event, and cancelling at HEAD returns from
        // releaseSSA before any of its code runs.
        if (MinecraftForge.EVENT_BUS.post(new SuperSlashArtsReleaseEvent(player))) ci.cancel();
    }
}
