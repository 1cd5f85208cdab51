// Stand-in for Minecraft's FogType: what the camera is inside of (not the real enum).
package net.minecraft.world.level.material;

/**
 * Lacks the WATER fog type that Minecraft's enum has.
 */
public enum FogType { LAVA, POWDER_SNOW, NONE }
