// Stand-in for Stargate Journey's SpawnerStargate: a gate that only spawns things through it (not the real class).
package net.povstalec.sgjourney.common.sgjourney.stargate;

import net.povstalec.sgjourney.common.sgjourney.AddressRegion;

public class SpawnerStargate extends Stargate {
    public SpawnerStargate(AddressRegion region) {
        super(region);
    }
}
