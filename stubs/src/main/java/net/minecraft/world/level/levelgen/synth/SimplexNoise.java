// Stand-in for Minecraft's SimplexNoise: a type slashblade_sendims names (not the real class).
package net.minecraft.world.level.levelgen.synth;

public class SimplexNoise {
}
