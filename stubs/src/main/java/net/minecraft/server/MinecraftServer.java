// Stand-in for Minecraft's MinecraftServer: holds the registries, the loaded data and the levels, and ticks them (not the real class).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import standin.StandInData;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Thread thread = Thread.currentThread();
    private final RecipeManager recipes = new RecipeManager();

    /** Loads the data registries and every registry's tags from the class path, then makes a level for each dimension there. */
    public MinecraftServer() {
        List<Registry<?>> registries = new ArrayList<>();
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.registries()) registries.add(registry.store());
        registries.addAll(StandInData.loadDataRegistries());
        this.registryAccess = new RegistryAccess(registries);
        StandInData.loadTags(registryAccess);
        StandInData.loadDimensions(registryAccess).forEach((dimension, stem) -> levels.put(dimension, new ServerLevel(this, dimension, 0L, stem)));
        if (!levels.containsKey(Level.OVERWORLD)) throw new IllegalStateException("No overworld in the data");
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipes;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    /** getLevel: null for a dimension the server lacks */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** isSameThread: whether the caller runs on the server's thread, the one that started it and drives its ticks */
    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    /** One server tick: ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
