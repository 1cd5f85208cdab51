// Stand-in for Minecraft's LevelStem: a dimension's type and generator, as a data pack declares them (not the real class).
package net.minecraft.world.level.dimension;

import net.minecraft.world.level.chunk.ChunkGenerator;

public record LevelStem(DimensionType type, ChunkGenerator generator) {
}
