// Stand-in for Minecraft's BuiltInRegistries: the built-in registries slashblade_sendims reads, the same stores Forge's registries keep (not the real class).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.ITEMS).store();
}
