// Stand-in for Minecraft's ClientGamePacketListener: the client side that game packets are for (not the real interface).
package net.minecraft.network.protocol.game;

/**
 * Declares none of the handle methods of Minecraft's listener.
 */
public interface ClientGamePacketListener {
}
