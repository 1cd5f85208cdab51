// Stand-in for Minecraft's TooltipFlag: a type slashblade_sendims names (not the real interface).
package net.minecraft.world.item;

/**
 * Lacks the game's isAdvanced.
 */
public interface TooltipFlag {
}
