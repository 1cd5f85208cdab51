package com.cyvebex.slashblade_sendims;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import org.slf4j.Logger;

/**
 * The mod's entry point: registers the config file, the registries and the visual packets.
 */
@Mod("slashblade_sendims")
public class SenDims {
    public static final Logger LOGGER = LogUtils.getLogger();
    private static final String PROTOCOL = "1";
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            prefix("main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public SenDims() {
        // StartupSettings reads the same file from config/ before Forge loads it.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SenDimsConfig.SPEC, SenDimsConfig.FILE_NAME);
    }

    public static ResourceLocation prefix(String path) {
        return new ResourceLocation("slashblade_sendims", path);
    }
}
