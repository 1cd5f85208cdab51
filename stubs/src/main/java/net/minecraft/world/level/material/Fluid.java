// Stand-in for Minecraft's Fluid: a kind of fluid (not the real class).
package net.minecraft.world.level.material;

public class Fluid {
}
