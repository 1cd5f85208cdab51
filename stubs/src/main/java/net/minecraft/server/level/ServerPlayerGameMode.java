// Stand-in for Minecraft's ServerPlayerGameMode: a mixin target of slashblade_sendims (not the real class).
package net.minecraft.server.level;

/**
 * Empty here; Minecraft's class carries the player's game mode and block breaking.
 */
public class ServerPlayerGameMode {
}
