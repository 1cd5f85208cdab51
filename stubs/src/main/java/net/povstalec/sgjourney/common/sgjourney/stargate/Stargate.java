// Stand-in for Stargate Journey's Stargate: the network's record of one gate (not the real class).
package net.povstalec.sgjourney.common.sgjourney.stargate;

import net.povstalec.sgjourney.common.sgjourney.AddressRegion;

public class Stargate {
    private final AddressRegion region;

    public Stargate(AddressRegion region) {
        this.region = region;
    }

    /** The solar system the gate stands in. */
    public AddressRegion getAddressRegion() {
        return region;
    }
}
