// Stand-in for SlashBlade's SlashBladeDefinition: a named blade from the data packs, which makes its blade (not the real class).
package mods.flammpfeil.slashblade.registry.slashblade;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SlashBladeDefinition {
    /** The data registry the server loads from data/<namespace>/slashblade/named_blades/. */
    public static final ResourceKey<Registry<SlashBladeDefinition>> REGISTRY_KEY = ResourceKey.m_135788_(SlashBlade.prefix("named_blades"));

    private final ResourceLocation name;

    public SlashBladeDefinition(ResourceLocation name) {
        this.name = name;
    }

    /** A new blade named after the definition: its translation key is item.<namespace>.<path>. */
    public ItemStack getBlade() {
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            state.setNonEmpty();
            state.setTranslationKey("item." + name.m_135827_() + "." + name.m_135815_());
        });
        return blade;
    }
}
