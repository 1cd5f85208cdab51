// Stand-in for Minecraft's Entity: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.entity;

public abstract class Entity {
}
