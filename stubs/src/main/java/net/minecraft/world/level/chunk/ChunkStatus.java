// Stand-in for Minecraft's ChunkStatus: a step of chunk generation, by name (not the real class).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    private final String name;

    public ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
