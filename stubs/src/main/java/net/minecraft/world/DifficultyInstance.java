// Stand-in for Minecraft's DifficultyInstance: the local difficulty a spawn is given; the stand-in world has one difficulty everywhere (not the real class).
package net.minecraft.world;

/**
 * Holds no values, unlike Minecraft's, which carries the difficulty and its local effective value.
 */
public class DifficultyInstance {
}
