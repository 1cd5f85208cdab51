// Stand-in for Minecraft's HoverEvent: only its item form, which builds the stack it shows (not the real class).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class HoverEvent {
    public static class ItemStackInfo {
        /** item */
        private final Item f_130888_;
        /** count */
        private final int f_130889_;
        /** tag */
        @Nullable
        private final CompoundTag f_130890_;
        /** itemStack: built on first use */
        @Nullable
        private ItemStack f_130891_;

        public ItemStackInfo(Item item, int count, @Nullable CompoundTag tag) {
            this.f_130888_ = item;
            this.f_130889_ = count;
            this.f_130890_ = tag;
        }

        /** The stack shown: the item and count with a copy of the tag. */
        public ItemStack getItemStack() {
            if (f_130891_ == null) {
                CompoundTag saved = new CompoundTag();
                saved.m_128359_("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(f_130888_)));
                saved.m_128344_("Count", (byte) f_130889_);
                if (f_130890_ != null) saved.m_128365_("tag", f_130890_.m_6426_());
                f_130891_ = ItemStack.m_41712_(saved);
            }
            return f_130891_;
        }
    }
}
