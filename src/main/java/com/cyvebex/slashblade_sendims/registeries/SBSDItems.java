package com.cyvebex.slashblade_sendims.registeries;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's items.
 */
public final class SBSDItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "slashblade_sendims");

    /** Curio: its wearer gets food for each kill. */
    public static final RegistryObject<Item> TOFU_HUNTER_KNIFE = ITEMS.register("tofu_hunter_knife", () -> new Item(new Item.Properties().m_41487_(1)));
    /** Curio: mending and food for its wearer's ore mining. */
    public static final RegistryObject<Item> TOFU_MINER_LANTERN = ITEMS.register("tofu_miner_lantern", () -> new Item(new Item.Properties().m_41487_(1)));

    private SBSDItems() {
    }
}
