/*
 * Registers a Forge event-bus listener for the server-started event. It only calls
 * LightspeedStartup on a dedicated server distribution.
 */
package com.cyvebex.slashblade_sendims.compat.lightspeed;

import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Shuts the Lightspeed startup executors down once a dedicated server opens.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class LightspeedServerEvents {
    private LightspeedServerEvents() {
    }

    @SubscribeEvent
    public static void serverStarted(ServerStartedEvent event) {
        // On an integrated server this does nothing, so the shared attempted flag stays unset and
        // LightspeedStartup.finishSkippedTitleScreen can still make the single attempt.
        if (FMLEnvironment.dist.isDedicatedServer()) {
            LightspeedStartup.finishOnDedicatedServer();
        }
    }
}
