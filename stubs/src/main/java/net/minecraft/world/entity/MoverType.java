// Stand-in for Minecraft's MoverType: what moves an entity (not the real enum).
package net.minecraft.world.entity;

/**
 * The real enum has more movers than SELF.
 */
public enum MoverType {
    SELF
}
