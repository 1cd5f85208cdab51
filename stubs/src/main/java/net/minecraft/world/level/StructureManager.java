// Stand-in for Minecraft's StructureManager: a type slashblade_sendims names in structure pieces' postProcess (not the real class).
package net.minecraft.world.level;

public class StructureManager {
}
