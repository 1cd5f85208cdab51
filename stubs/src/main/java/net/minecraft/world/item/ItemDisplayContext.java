// Stand-in for Minecraft's ItemDisplayContext: only what slashblade_sendims names (not the real enum).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE
}
