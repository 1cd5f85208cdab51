/*
 * Sets the mod up at load: the constructor registers the common config file, hands each deferred
 * register to the mod event bus, runs the Yakuman and Stargate setup, then registers six visual
 * packets on one network channel. NETWORK and LOGGER are shared statics, and prefix puts names,
 * including the channel's own, in the mod's namespace.
 */
package com.cyvebex.slashblade_sendims;

import com.cyvebex.slashblade_sendims.compat.sgjourney.StargateAutoGen;
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import com.cyvebex.slashblade_sendims.network.GoldenCruxVisualPacket;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket;
import com.cyvebex.slashblade_sendims.network.RitualVisualPacket;
import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import com.cyvebex.slashblade_sendims.network.ZenithRiftPacket;
import com.cyvebex.slashblade_sendims.registeries.SBSDAttributes;
import com.cyvebex.slashblade_sendims.registeries.SBSDComboRegistry;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.registeries.SBSDSlashArtRegistry;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.yakuman.YakumanRegistry;
import com.cyvebex.slashblade_sendims.yakuman.YakumanVisualPacket;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import org.slf4j.Logger;

/**
 * The mod's entry point: registers the config file, the registries and the visual packets, and starts the
 * Stargate auto-generation.
 */
@Mod("slashblade_sendims")
public class SenDims {
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final String PROTOCOL = "1";
    /**
     * Both the client and the server accept only the exact string "1", so a peer whose channel
     * reports any other version string is refused the connection.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            prefix("main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public SenDims() {
        // StartupSettings reads the same file from config/ before Forge loads it.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SenDimsConfig.SPEC, SenDimsConfig.FILE_NAME);
        // The registers are attached here, while the mod is constructed, so their entries join the
        // registries when Forge fires the registry events on this bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        SBSDMobEffects.MOB_EFFECTS.register(bus);
        SBSDAttributes.ATTRIBUTES.register(bus);
        SBSDEntities.ENTITY_TYPES.register(bus);
        SBSDItems.ITEMS.register(bus);
        SBSDSpecialEffects.SE.register(bus);
        SBSDComboRegistry.COMBO_STATES.register(bus);
        SBSDSlashArtRegistry.SLASH_ARTS.register(bus);
        YakumanRegistry.bootstrap();
        StargateAutoGen.init();
        // Each packet's id is the counter's value at its line, from 0 for HolySwordVisualPacket up
        // to 5 for RitualVisualPacket. Both sides must register the same classes in the same
        // order, so a new packet goes at the end to leave the other ids unchanged.
        int packet = 0;
        NETWORK.registerMessage(packet++, HolySwordVisualPacket.class, HolySwordVisualPacket::encode, HolySwordVisualPacket::decode, HolySwordVisualPacket::handle);
        NETWORK.registerMessage(packet++, SukunaVisualPacket.class, SukunaVisualPacket::encode, SukunaVisualPacket::decode, SukunaVisualPacket::handle);
        NETWORK.registerMessage(packet++, YakumanVisualPacket.class, YakumanVisualPacket::encode, YakumanVisualPacket::decode, YakumanVisualPacket::handle);
        NETWORK.registerMessage(packet++, GoldenCruxVisualPacket.class, GoldenCruxVisualPacket::encode, GoldenCruxVisualPacket::decode, GoldenCruxVisualPacket::handle);
        NETWORK.registerMessage(packet++, ZenithRiftPacket.class, ZenithRiftPacket::encode, ZenithRiftPacket::decode, ZenithRiftPacket::handle);
        NETWORK.registerMessage(packet++, RitualVisualPacket.class, RitualVisualPacket::encode, RitualVisualPacket::decode, RitualVisualPacket::handle);
    }

    public static ResourceLocation prefix(String path) {
        // For example, prefix("main") gives slashblade_sendims:main, the channel's name.
        return new ResourceLocation("slashblade_sendims", path);
    }
}
