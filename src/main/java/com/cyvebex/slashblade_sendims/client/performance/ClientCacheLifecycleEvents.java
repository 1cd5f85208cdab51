/*
 * Drops the cached render resources and quest HUD data when the client logs out, so those caches
 * start empty for the next world.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Clears the client caches when the player logs out.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class ClientCacheLifecycleEvents {
    private ClientCacheLifecycleEvents() {}

    /**
     * No bus is named, so this listens on Forge's game event bus, where the logout event is
     * posted.
     */
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        RenderResourceEpoch.invalidate();
        QuestHudCaches.clear();
    }
}
