// Stand-in for Minecraft's ChunkPos: a chunk's coordinates (not the real class).
package net.minecraft.world.level;

public class ChunkPos {
    /** asLong: the coordinates packed into one number */
    public static long m_45589_(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }
}
