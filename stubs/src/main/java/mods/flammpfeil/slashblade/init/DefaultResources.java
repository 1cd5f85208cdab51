// Stand-in for SlashBlade's DefaultResources: only what slashblade_sendims calls (not the real class).
package mods.flammpfeil.slashblade.init;

import net.minecraft.resources.ResourceLocation;

public class DefaultResources {
    /** The model every blade without its own model uses. */
    public static final ResourceLocation resourceDefaultModel = new ResourceLocation("slashblade", "model/blade.obj");
    /** The player motion file the extra combo states (slash arts) play. */
    public static final ResourceLocation ExMotionLocation = new ResourceLocation("slashblade", "model/pa/player_motion.vmd");
}
