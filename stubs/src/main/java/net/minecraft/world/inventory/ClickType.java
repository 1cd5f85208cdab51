// Stand-in for Minecraft's ClickType: the kind of a menu click (not the real enum).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP
}
