package com.cyvebex.slashblade_sendims.mixin.twilightforest;

import com.cyvebex.slashblade_sendims.twilight.FinalCastleTeleports;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.world.TFTeleporter;

/**
 * Routes portal use through the Final Castle teleports.
 *
 * <ul>
 *   <li>If a portal target into a castle is found, it is used.</li>
 *   <li>Otherwise, if a return target out of a castle is found, that is used.</li>
 * </ul>
 *
 * In every other case the original portal info is computed.
 */
@Mixin(value = TFTeleporter.class, remap = false)
public abstract class TFTeleporterCastleMixin {

    /**
     * The entry check wins; an entity that matches both an entry and an exit goes into the castle.
     */
    @Inject(method = "getPortalInfo", at = @At("HEAD"), cancellable = true)
    private void sendims$finalCastlePortal(Entity entity, ServerLevel dest,
                                           Function<ServerLevel, PortalInfo> defaultPortalInfo,
                                           CallbackInfoReturnable<PortalInfo> cir) {
        PortalInfo into = FinalCastleTeleports.intoCastle(entity, dest);
        if (into != null) {
            cir.setReturnValue(into);
            return;
        }
        FinalCastleTeleports.Exit exit = FinalCastleTeleports.outOfCastle(entity, dest);
        // With neither target, the result is left unset and the default portal info is computed.
        if (exit != null) {
            cir.setReturnValue(exit.info());
        }
    }
}
