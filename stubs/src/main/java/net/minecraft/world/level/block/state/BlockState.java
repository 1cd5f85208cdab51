// Stand-in for Minecraft's BlockState: a type slashblade_sendims names (not the real class).
package net.minecraft.world.level.block.state;

public class BlockState {
}
