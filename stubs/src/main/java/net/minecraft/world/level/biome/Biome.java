// Stand-in for Minecraft's Biome: an entry of the biome registry, known by its id there (not the real class).
package net.minecraft.world.level.biome;

public class Biome {
}
