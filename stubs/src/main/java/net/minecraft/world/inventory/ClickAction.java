// Stand-in for Minecraft's ClickAction: which mouse button clicked a slot (not the real enum).
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
