// Stand-in for Xaero's World Map's MapWorld: the maps of a world's dimensions (not the real class).
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapWorld {
    private final Map<ResourceKey<Level>, MapDimension> dimensions = new HashMap<>();

    /** The map of the dimension the client is in; none while it is in none. */
    public MapDimension getCurrentDimension() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level == null ? null : dimensions.computeIfAbsent(level.m_46472_(), key -> new MapDimension());
    }
}
