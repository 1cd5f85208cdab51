// Stand-in for Stargate Journey's SpaceLocation: a place in a solar system, maybe a dimension (not the real class).
package net.povstalec.sgjourney.common.sgjourney;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class SpaceLocation {
    @Nullable
    private final ResourceKey<Level> dimension;
    private final boolean inStargateNetwork;

    public SpaceLocation(@Nullable ResourceKey<Level> dimension, boolean inStargateNetwork) {
        this.dimension = dimension;
        this.inStargateNetwork = inStargateNetwork;
    }

    /** The dimension at this location, or null when it is none. */
    @Nullable
    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    /** Whether the location's Stargates join the network. */
    public boolean isInStargateNetwork() {
        return inStargateNetwork;
    }
}
