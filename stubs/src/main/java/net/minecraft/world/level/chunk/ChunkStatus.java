// Stand-in for Minecraft's ChunkStatus: a step of chunk generation, a type slashblade_sendims names (not the real class).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
}
