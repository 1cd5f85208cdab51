package com.cyvebex.slashblade_sendims.items;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item that collects other items. A secondary click with a stack on the cursor onto this item in a slot
 * records the stack's key in the list under the collection path, once per key, and uses one of the clicked
 * items up when {@link #shouldConsumeFound()} says so. The tooltip shows the progress against the total.
 */
public abstract class AbstractCollectionItem extends Item {
    /**
     * The list of found keys inside the collection tag.
     */
    public static final String FOUND = "found";

    public AbstractCollectionItem(Properties properties) {
        super(properties);
    }

    protected abstract String getCollectionPath();

    protected abstract boolean shouldConsumeFound();

    /**
     * The key a stack is collected under, or null when it is not collected.
     */
    @Nullable
    protected abstract String getTargetKey(ItemStack targetStack);

    protected abstract long getTotalCollectionCount();

    protected abstract String getTranslationKeyBase();

    protected abstract void addSpecificHoverDetails(List<Component> toolTips, ListTag itemList);

    /**
     * Returning true tells the inventory the click was handled; false lets the usual swap or
     * stacking happen.
     */
    @Override
    public boolean m_142305_(@NotNull ItemStack me, @NotNull ItemStack other, @NotNull Slot slot, @NotNull ClickAction action, @NotNull Player player, @NotNull SlotAccess slotAccess) {
        // Anything that is not collected falls back to the default click handling.
        if (action != ClickAction.SECONDARY || other.m_41619_()) return false;
        String key = getTargetKey(other);
        if (key == null) return false;

        CompoundTag tag = getCollectionTag(me, getCollectionPath());
        // A missing list, or one of another tag type, reads as empty and is replaced when written
        // back.
        ListTag found = tag.m_128437_(FOUND, Tag.TAG_STRING);
        StringTag entry = StringTag.m_129297_(key);
        // An already-found key leaves the cursor stack untouched and falls back to the default
        // click.
        if (found.contains(entry)) return false;
        found.add(entry);
        // Written back because a newly created empty list is not yet attached to the tag.
        tag.m_128365_(FOUND, found);

        if (shouldConsumeFound()) {
            // Only one item leaves the cursor, whatever the stack size.
            other.m_41774_(1);
        }
        // Marks the slot changed so the updated tag is saved and synced.
        slot.m_6654_();
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltips, @NotNull TooltipFlag flag) {
        // Read without creating the tag, so showing the tooltip leaves the stack unchanged.
        CompoundTag tag = stack.m_41737_(getCollectionPath());
        // A missing compound counts as nothing found.
        ListTag found = tag == null ? new ListTag() : tag.m_128437_(FOUND, Tag.TAG_STRING);
        // Takes found and total as arguments, for example 3 and 10 for three of ten.
        tooltips.add(Component.m_237110_(getTranslationKeyBase() + ".progress", found.size(), getTotalCollectionCount()));
        addSpecificHoverDetails(tooltips, found);
    }

    /**
     * The collection's compound under the path in the stack's tag, created when missing.
     */
    public static CompoundTag getCollectionTag(ItemStack stack, String path) {
        return stack.m_41698_(path);
    }
}
