// Stand-in for Minecraft's Enchantments: the vanilla enchantments slashblade_sendims names, registered as the game's bootstrap does (not the real class).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    /** SHARPNESS */
    public static final Enchantment f_44977_ = register("sharpness");
    /** UNBREAKING */
    public static final Enchantment f_44986_ = register("unbreaking");
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = register("power");

    static {
        // Fortune, which the mod names only by id.
        register("fortune");
    }

    private static Enchantment register(String id) {
        Enchantment enchantment = new Enchantment();
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", id), enchantment);
        return enchantment;
    }
}
