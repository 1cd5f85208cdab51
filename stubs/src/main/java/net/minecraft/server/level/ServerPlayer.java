// Stand-in for Minecraft's ServerPlayer: only what slashblade_sendims calls (not the real class).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
}
