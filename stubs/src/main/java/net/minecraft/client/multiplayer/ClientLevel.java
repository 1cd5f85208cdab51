// Stand-in for Minecraft's ClientLevel: the level a client shows (not the real class).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess, long seed) {
        super(dimension, dimensionType, true, registryAccess, seed);
    }
}
