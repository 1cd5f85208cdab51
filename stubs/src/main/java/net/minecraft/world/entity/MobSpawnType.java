// Stand-in for Minecraft's MobSpawnType: why a mob was spawned (not the real enum).
package net.minecraft.world.entity;

/**
 * The real enum has many more spawn reasons.
 */
public enum MobSpawnType {
    STRUCTURE
}
