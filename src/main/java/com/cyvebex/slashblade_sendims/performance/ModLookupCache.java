package com.cyvebex.slashblade_sendims.performance;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Holds a snapshot of the mod list, taken once mod loading is done.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModLookupCache {
    /**
     * volatile, so other threads see the finished snapshot as soon as it is published.
     */
    private static volatile LoadedModSnapshot snapshot;

    private ModLookupCache() {}

    /**
     * Null until loading completes, so earlier lookups keep asking the mod list itself.
     */
    public static LoadedModSnapshot snapshot() {
        return snapshot;
    }

    @SubscribeEvent
    public static void loadComplete(FMLLoadCompleteEvent event) {
        Map<String, String> versions = new HashMap<>();
        // Versions are kept as text. A later duplicate id overwrites the earlier one.
        for (IModInfo mod : ModList.get().getMods()) versions.put(mod.getModId(), mod.getVersion().toString());
        snapshot = new LoadedModSnapshot(versions);
    }
}
