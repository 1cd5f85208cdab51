/*
 * Registers client-side rendering for the twilight blade warden and hooks it into the leader
 * indicator. On the mod bus it binds the entity type to its renderer and adds the sword model to
 * the extra baked models. During client setup it registers a warning provider that gives red
 * warning progress for wardens only.
 */
package com.cyvebex.slashblade_sendims.client.boss;

import com.cyvebex.slashblade_sendims.api.leader.client.ClientLeaderIndicatorApi;
import com.cyvebex.slashblade_sendims.client.renderer.entity.TwilightBladeWardenRenderer;
import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;

import java.util.OptionalDouble;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WardenClientSetup {
    private WardenClientSetup() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SBSDEntities.TWILIGHT_BLADE_WARDEN.get(), TwilightBladeWardenRenderer::new);
    }

    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // Adds the sword model to the extra models baked on resource load, so the renderer can
        // look it up by this location.
        event.register(TwilightBladeWardenRenderer.SWORD_MODEL);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread after parallel setup. Every entity
        // that is not a warden gets an empty value, so this provider adds no warning for it.
        event.enqueueWork(() -> ClientLeaderIndicatorApi.registerExternalWarningProvider(entity ->
                entity instanceof TwilightBladeWarden warden
                        ? warden.redWarningProgress()
                        : OptionalDouble.empty()));
    }
}
