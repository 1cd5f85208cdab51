/*
 * Holds the client performance settings as static volatile fields that render code reads directly.
 * They are refreshed from ClientPerformanceConfig whenever a config event for its spec fires, and
 * the defaults here apply until the first such event.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import com.cyvebex.slashblade_sendims.config.ClientPerformanceConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Snapshots of the client performance config values. */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientPerformanceOptions {
    /**
     * configChanged never assigns diagnostics, minimapFilters or fixedBufferViews, so config
     * events leave them at their values here.
     */
    public static volatile boolean diagnostics = false;

    public static volatile boolean grinderGeometry = true;
    public static volatile boolean slashbladeObj = true;
    public static volatile boolean questBackground = true;
    public static volatile boolean questText = true;
    public static volatile boolean draconicEnergyCoreBounds = true;
    public static volatile boolean draconicTransparentPass = true;
    public static volatile boolean draconicModelGeometry = true;
    public static volatile boolean integratedDynamicsCableLight = true;
    public static volatile boolean integratedDynamicsCableOverlay = true;
    public static volatile boolean ysmPlayerShadows = false;
    public static volatile boolean minimapFilters = true;
    public static volatile boolean fixedBufferViews = true;

    /** Grinder cache size, in bytes. */
    public static volatile int grinderCacheBytes = 2 * 1024 * 1024;
    /**
     * Both distances and the map write rate are copied from the config without rescaling.
     */
    public static volatile int campfireSmokeDistance = 64;
    public static volatile int spawnerClientTickDistance = 64;
    public static volatile double xaeroWorldMapWriteRate = 1.0D;

    private ClientPerformanceOptions() {}

    @SubscribeEvent
    public static void configChanged(ModConfigEvent event) {
        // ModConfigEvent is posted for the loading and reloading of every config this mod
        // registers, so other specs are ignored.
        if (event.getConfig().getSpec() != ClientPerformanceConfig.SPEC) return;
        // Each field is volatile on its own, so a reader on another thread may see a mix of new
        // and old values while this runs.
        grinderGeometry = ClientPerformanceConfig.GRINDER_GEOMETRY.get();
        slashbladeObj = ClientPerformanceConfig.SLASHBLADE_OBJ.get();
        questBackground = ClientPerformanceConfig.QUEST_BACKGROUND.get();
        questText = ClientPerformanceConfig.QUEST_TEXT.get();
        draconicEnergyCoreBounds = ClientPerformanceConfig.DRACONIC_ENERGY_CORE_BOUNDS.get();
        draconicTransparentPass = ClientPerformanceConfig.DRACONIC_TRANSPARENT_PASS.get();
        draconicModelGeometry = ClientPerformanceConfig.DRACONIC_MODEL_GEOMETRY.get();
        integratedDynamicsCableLight = ClientPerformanceConfig.ID_CABLE_LIGHT.get();
        integratedDynamicsCableOverlay = ClientPerformanceConfig.ID_CABLE_OVERLAY.get();
        ysmPlayerShadows = ClientPerformanceConfig.YSM_PLAYER_SHADOWS.get();
        // The config holds MiB, so 2 becomes 2 * 1024 * 1024 = 2,097,152 bytes, the same as the
        // default.
        grinderCacheBytes = ClientPerformanceConfig.GRINDER_CACHE_MIB.get() * 1024 * 1024;
        campfireSmokeDistance = ClientPerformanceConfig.CAMPFIRE_SMOKE_DISTANCE.get();
        spawnerClientTickDistance = ClientPerformanceConfig.SPAWNER_CLIENT_TICK_DISTANCE.get();
        xaeroWorldMapWriteRate = ClientPerformanceConfig.XAERO_WORLD_MAP_WRITE_RATE.get();
    }
}
