// Stand-in for Stargate Journey's Universe: the galaxies and solar systems, and the addresses that lead to them (not the real class).
package net.povstalec.sgjourney.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.AddressRegion;
import net.povstalec.sgjourney.common.sgjourney.Galaxy;
import net.povstalec.sgjourney.common.sgjourney.SpaceLocation;

public class Universe {
    private static final Map<MinecraftServer, Universe> UNIVERSES = new WeakHashMap<>();

    /** Per galaxy, each solar system's address there. */
    private final Map<ResourceKey<Galaxy>, Map<Address, AddressRegion>> galaxies = new LinkedHashMap<>();
    private final Map<Address, AddressRegion> extragalactic = new LinkedHashMap<>();

    /** The server's universe; Stargate Journey fills it from its data, the stand-in host through addAddressRegion. */
    public static synchronized Universe get(MinecraftServer server) {
        return UNIVERSES.computeIfAbsent(server, key -> new Universe());
    }

    /** Adds a solar system with its extragalactic address and its address in each galaxy it lies in. */
    public void addAddressRegion(AddressRegion region, Address extragalacticAddress, Map<ResourceKey<Galaxy>, Address> addresses) {
        extragalactic.put(extragalacticAddress, region);
        addresses.forEach((galaxy, address) -> galaxies.computeIfAbsent(galaxy, key -> new LinkedHashMap<>()).put(address, region));
    }

    /** The solar system the address leads to in a galaxy the current one lies in, or null. */
    @Nullable
    public AddressRegion getSameGalaxyAddressRegion(AddressRegion current, Address address) {
        for (Map<Address, AddressRegion> galaxy : galaxies.values()) {
            if (galaxy.containsValue(current) && galaxy.containsKey(address)) return galaxy.get(address);
        }
        return null;
    }

    @Nullable
    public AddressRegion getAddressRegionFromExtragalacticAddress(Address address) {
        return extragalactic.get(address);
    }

    /** The galaxies the solar system lies in, each with its address there; null for an unknown system. */
    @Nullable
    public Map<ResourceKey<Galaxy>, Address> getGalaxiesFromAddressRegionKey(ResourceKey<AddressRegion> key) {
        Map<ResourceKey<Galaxy>, Address> found = new LinkedHashMap<>();
        galaxies.forEach((galaxy, regions) -> regions.forEach((address, region) -> {
            if (region.getResourceKey() == key) found.put(galaxy, address);
        }));
        return found.isEmpty() ? null : found;
    }

    /** The solar system a dimension lies in, or null. */
    @Nullable
    AddressRegion regionOf(ResourceKey<Level> dimension) {
        for (AddressRegion region : extragalactic.values()) {
            for (SpaceLocation location : region.getSpaceLocations()) {
                if (location.getDimension() == dimension) return region;
            }
        }
        return null;
    }
}
