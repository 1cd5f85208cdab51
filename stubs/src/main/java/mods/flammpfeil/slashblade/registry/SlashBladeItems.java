// Stand-in for SlashBlade's SlashBladeItems: the blade item slashblade_sendims names (not the real class).
package mods.flammpfeil.slashblade.registry;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SlashBladeItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, SlashBlade.MODID);

    public static final RegistryObject<Item> SLASHBLADE = ITEMS.register("slashblade", () -> new ItemSlashBlade(new Item.Properties().m_41503_(40)));
}
