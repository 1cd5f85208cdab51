// Stand-in for Minecraft's EntityRenderer: a type slashblade_sendims names (not the real class).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
}
