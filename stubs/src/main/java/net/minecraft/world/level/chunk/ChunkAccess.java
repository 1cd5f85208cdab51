// Stand-in for Minecraft's ChunkAccess: a chunk of a level (not the real class).
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
