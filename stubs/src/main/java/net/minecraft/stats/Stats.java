// Stand-in for Minecraft's Stats: only the custom stats slashblade_sendims awards (not the real class).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /** DAMAGE_DEALT, in tenths of health */
    public static final ResourceLocation f_12928_ = new ResourceLocation("minecraft", "damage_dealt");
}
