// Stand-in for SlashBlade's SlashBladeItems: the blade and proud soul items slashblade_sendims names (not the real class).
package mods.flammpfeil.slashblade.registry;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers five plain proud soul items and one blade item with a maximum damage of 40, all under
 * SlashBlade's mod id.
 */
public class SlashBladeItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, SlashBlade.MODID);

    public static final RegistryObject<Item> PROUDSOUL_TINY = ITEMS.register("proudsoul_tiny", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PROUDSOUL = ITEMS.register("proudsoul", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PROUDSOUL_INGOT = ITEMS.register("proudsoul_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PROUDSOUL_SPHERE = ITEMS.register("proudsoul_sphere", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PROUDSOUL_CRYSTAL = ITEMS.register("proudsoul_crystal", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SLASHBLADE = ITEMS.register("slashblade", () -> new ItemSlashBlade(new Item.Properties().m_41503_(40)));
}
