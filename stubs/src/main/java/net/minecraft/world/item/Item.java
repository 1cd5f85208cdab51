// Stand-in for Minecraft's Item: only what slashblade_sendims calls (not the real class).
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getDescriptionId: item.&lt;namespace&gt;.&lt;path&gt; of the item's id */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // A slash in the path stays; Minecraft turns it into a dot.
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getDescriptionId of a stack: the item's, unless the stack names itself */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Forge: the stack's durability; items that keep it elsewhere override this. */
    public int getMaxDamage(ItemStack stack) {
        return maxDamage;
    }

    /** Forge: how much wear a hurtAndBreak really puts on the stack; items that keep their wear elsewhere take it themselves and return 0. */
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        return amount;
    }

    /** inventoryTick: each tick while an entity carries the stack; selected when it is in the main hand */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** getUseDuration: how many ticks a use lasts; 0 for items that are not used by holding */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** onUseTick: each tick while the stack is being used, with the ticks left */
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {
    }

    /** releaseUsing: when the user lets go before the use is complete, with the ticks left */
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
    }

    /** overrideOtherStackedOnMe: a click with another stack on the cursor onto this stack in a slot; true when handled */
    public boolean m_142305_(ItemStack me, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess carried) {
        return false;
    }

    /** appendHoverText: the item's own tooltip lines */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Forge: the capabilities a new stack of this item carries, or null for none. */
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;

        /** stacksTo */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        /** durability */
        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }
}
