// Stand-in for Minecraft's Packet: a message for a listener on the other side of the connection (not the real interface).
package net.minecraft.network.protocol;

/**
 * Declares no write or handle method, unlike Minecraft's Packet.
 */
public interface Packet<T> {
}
