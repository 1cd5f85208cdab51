/*
 * Defines the Blessing Petals collection item by filling in AbstractCollectionItem's hooks. These
 * hooks supply a storage path, a translation base, a total of 80, and a key function that admits
 * only items in the BLESSING_PETALS_ITEMS tag. Each stack gets a BlessingPetalsCapProvider, and
 * the tooltip lists stored entries that resolve to RecordItem instances.
 */
package com.cyvebex.slashblade_sendims.items;

import com.cyvebex.slashblade_sendims.curios.BlessingPetalsCapProvider;
import com.cyvebex.slashblade_sendims.registeries.SBSDTags;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class BlessingPetals extends AbstractCollectionItem {
    public static final String PATH = "blessing_petals";
    public static final String SLOT = "blessing_petals";
    public static final int TOTAL_DISC = 80;

    public BlessingPetals(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new BlessingPetalsCapProvider(stack);
    }

    @Override
    protected String getCollectionPath() {
        return PATH;
    }

    @Override
    protected boolean shouldConsumeFound() {
        return true;
    }

    @Nullable
    @Override
    protected String getTargetKey(ItemStack targetStack) {
        // Items outside the tag yield null, and tagged items are keyed by their full registry ID
        // string in namespace:path form.
        if (!targetStack.m_204117_(SBSDTags.Items.BLESSING_PETALS_ITEMS)) return null;

        return ForgeRegistries.ITEMS.getKey(targetStack.m_41720_()).toString();
    }

    @Override
    protected long getTotalCollectionCount() {
        return TOTAL_DISC;
    }

    @Override
    protected String getTranslationKeyBase() {
        return "ui.slashblade_sendims." + PATH;
    }

    @Override
    protected void addSpecificHoverDetails(List<Component> toolTips, ListTag itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            // Entries that fail to parse as a resource location come back null and are skipped, as
            // are IDs that name anything other than a RecordItem.
            ResourceLocation rl = ResourceLocation.m_135820_(itemList.m_128778_(i));

            if (rl == null) continue;

            Item item = ForgeRegistries.ITEMS.getValue(rl);

            if (item instanceof RecordItem recordItem) {
                // Each line is a dash followed by the record's m_43050_ component.
                toolTips.add(Component.m_237113_("- ").m_7220_(recordItem.m_43050_()));
            }
        }
    }

    /**
     * A static shortcut that returns the collection tag stored under PATH.
     */
    public static CompoundTag getBPTag(ItemStack stack) {
        return getCollectionTag(stack, PATH);
    }
}
