// Stand-in for Minecraft's ServerboundMovePlayerPacket: a type slashblade_sendims names (not the real class).
package net.minecraft.network.protocol.game;

/**
 * Not a Packet and holds no position here, unlike Minecraft's.
 */
public class ServerboundMovePlayerPacket {
}
