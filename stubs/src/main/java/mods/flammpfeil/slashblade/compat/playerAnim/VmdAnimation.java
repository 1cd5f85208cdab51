// Stand-in for SlashBlade's VmdAnimation: a span of frames of a VMD motion file played on the player (not the real class).
package mods.flammpfeil.slashblade.compat.playerAnim;

import net.minecraft.resources.ResourceLocation;

public record VmdAnimation(ResourceLocation motion, double start, double end, boolean loop) {
}
