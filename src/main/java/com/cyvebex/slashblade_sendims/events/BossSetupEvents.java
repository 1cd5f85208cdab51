/*
 * Registers the Twilight Blade Warden's attributes on the mod event bus. During common setup, it
 * enrols that entity type with LeaderApi under the EXTERNAL profile.
 */
package com.cyvebex.slashblade_sendims.events;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;
import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BossSetupEvents {
    private BossSetupEvents() {
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Builds the attribute set from TwilightBladeWarden.createAttributes() for this entity
        // type.
        event.put(SBSDEntities.TWILIGHT_BLADE_WARDEN.get(), TwilightBladeWarden.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registration to the main thread after the parallel setup phase,
        // so it runs serially with other queued work.
        event.enqueueWork(() -> {
            // A false result is only logged, and setup continues.
            if (!LeaderApi.registerLeaderType(SBSDEntities.TWILIGHT_BLADE_WARDEN.get(), LeaderProfile.EXTERNAL)) {
                SenDims.LOGGER.warn("Twilight Blade Warden already has a different Leader profile");
            }
        });
    }
}
