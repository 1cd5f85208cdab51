/*
 * Registers a client reload listener that invalidates RenderResourceEpoch after every resource
 * reload, such as a resource pack change.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientPerformanceEvents {
    private ClientPerformanceEvents() {}

    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        // The cast picks the single-method reload interface, so the lambda runs once per reload
        // and ignores the manager.
        event.registerReloadListener((ResourceManagerReloadListener)manager -> RenderResourceEpoch.invalidate());
    }
}
