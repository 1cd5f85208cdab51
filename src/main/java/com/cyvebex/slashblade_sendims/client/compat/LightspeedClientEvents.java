/*
 * Completes the title screen step that Lightspeed startup skipped, once the client player starts
 * logging in.
 */
package com.cyvebex.slashblade_sendims.client.compat;

import com.cyvebex.slashblade_sendims.compat.lightspeed.LightspeedStartup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is given, so this listens on the default Forge event bus.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class LightspeedClientEvents {
    private LightspeedClientEvents() {
    }

    @SubscribeEvent
    public static void loggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        LightspeedStartup.finishSkippedTitleScreen();
    }
}
