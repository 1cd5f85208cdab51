// Stand-in for Minecraft's Items: the vanilla items slashblade_sendims names (not the real class).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR: the item of an empty stack */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties()));
    /** FILLED_MAP */
    public static final Item f_42573_ = register("filled_map", new Item(new Item.Properties()));
    /** STICK */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    /** ENDER_PEARL */
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));

    /** Vanilla items the mod names only by field; the stand-in registers them under that name. */
    public static final Item f_42415_ = register("f_42415_", new Item(new Item.Properties()));
    /**
     * Registered as minecraft:f_42692_, unlike the game, where each item has its own id.
     */
    public static final Item f_42692_ = register("f_42692_", new Item(new Item.Properties()));

    static {
        // The music discs, as the game's bootstrap registers them; the mod names none of them by field.
        for (String disc : new String[] {"13", "cat", "blocks", "chirp", "far", "mall", "mellohi", "stal", "strad",
                "ward", "11", "wait", "otherside", "5", "pigstep", "relic"}) {
            register("music_disc_" + disc, new RecordItem(new Item.Properties().m_41487_(1)));
        }
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
