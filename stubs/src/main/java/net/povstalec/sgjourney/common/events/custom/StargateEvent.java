// Stand-in for Stargate Journey's StargateEvent: the events a gate posts on the Forge bus (not the real class).
package net.povstalec.sgjourney.common.events.custom;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import net.povstalec.sgjourney.common.sgjourney.Address;
import net.povstalec.sgjourney.common.sgjourney.Dialing;
import net.povstalec.sgjourney.common.sgjourney.stargate.Stargate;

public abstract class StargateEvent extends Event {
    private final MinecraftServer server;
    private final Stargate stargate;

    protected StargateEvent(MinecraftServer server, Stargate stargate) {
        this.server = server;
        this.stargate = stargate;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Stargate getStargate() {
        return stargate;
    }

    /** Posted when a gate dials an address; canceling stops the dial. */
    @Cancelable
    public static class Dial extends StargateEvent {
        private final Address dialedAddress;
        private final Dialing.Action action;

        public Dial(MinecraftServer server, Stargate stargate, Address dialedAddress, Dialing.Action action) {
            super(server, stargate);
            this.dialedAddress = dialedAddress;
            this.action = action;
        }

        public Address getDialedAddress() {
            return dialedAddress;
        }

        public Dialing.Action action() {
            return action;
        }
    }
}
