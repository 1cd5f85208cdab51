// Stand-in for Stargate Journey's AddressRegion: a solar system, with the places in it (not the real class).
package net.povstalec.sgjourney.common.sgjourney;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class AddressRegion {
    private final ResourceKey<AddressRegion> key;
    private final List<SpaceLocation> spaceLocations;

    public AddressRegion(ResourceLocation id, List<SpaceLocation> spaceLocations) {
        this.key = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sgjourney", "solar_system")), id);
        this.spaceLocations = List.copyOf(spaceLocations);
    }

    public ResourceKey<AddressRegion> getResourceKey() {
        return key;
    }

    public List<SpaceLocation> getSpaceLocations() {
        return spaceLocations;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AddressRegion region && region.key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
