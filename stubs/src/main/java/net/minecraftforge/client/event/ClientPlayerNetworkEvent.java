// Stand-in for Forge's ClientPlayerNetworkEvent: only what slashblade_sendims calls (not the real class).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted on the Forge bus when the client player joins a server or world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    /** Posted on the Forge bus when the client player leaves a server or world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
