/*
 * Stores a proud-soul count in an item tag and transfers it onto a slash blade stack on a
 * secondary click in an inventory slot. The click handler checks the action and the other stack's
 * item, then delegates to addProudSoul, which reads the count, adds it to the blade's state and
 * writes the new value into the blade's own tag. withProudSoul builds a marrow carrying a given
 * count, and the tooltip shows that count in gold.
 */
package com.cyvebex.slashblade_sendims.items;

import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.cyvebex.slashblade_sendims.utils.SlashBladeUtil;

import java.util.List;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BloodMarrow extends Item {

    /**
     * Tag key read by addProudSoul and the tooltip and written by withProudSoul; a marrow without
     * it cannot transfer anything and shows no count.
     */
    public static final String PROUD_SOUL_PATH = "sbsd.bm.proud_soul";

    public BloodMarrow(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public boolean m_142305_(@NotNull ItemStack me, @NotNull ItemStack other, @NotNull Slot slot, @NotNull ClickAction action, @NotNull Player player, @NotNull SlotAccess slotAccess) {
        if (action != ClickAction.SECONDARY) return false;
        if (!(other.m_41720_() instanceof ItemSlashBlade)) return false;

        // The marrow is consumed and the sound played only after the transfer succeeds; every
        // early false return leaves both stacks unchanged by this method.
        if (!addProudSoul(other, me)) return false;

        me.m_41774_(1);

        player.m_216990_(SoundEvents.f_12275_);

        // mark the slot as changed
        slot.m_6654_();

        return true;
    }

    public static boolean addProudSoul(ItemStack blade, ItemStack marrow) {
        final CompoundTag data = marrow.m_41783_();
        if (data == null || !data.m_128441_(PROUD_SOUL_PATH)) return false;


        final ISlashBladeState bladeState = blade.getCapability(SlashBladeUtil.state).orElse(null);
        // The blade needs both the state capability and an existing tag, because the tag is
        // written below as well.
        if (bladeState == null || blade.m_41783_() == null) return false;

        // Summing as long avoids int overflow, and the clamp keeps the result in 0 to
        // Integer.MAX_VALUE: 2147483642 plus 10 gives 2147483652, stored as 2147483647; 3 plus a
        // stored -10 gives 0.
        final long sum = (long) bladeState.getProudSoulCount() + data.m_128451_(PROUD_SOUL_PATH);
        final int newCount = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, sum));
        bladeState.setProudSoulCount(newCount);
        // Mirrors the same value into the tag's bladeState compound under proudSoul, so the
        // capability and the tag agree.
        blade.m_41783_().m_128469_("bladeState").m_128405_("proudSoul", newCount);

        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level pLevel, @NotNull List<Component> tooltips, @NotNull TooltipFlag pIsAdvanced) {
        final CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(PROUD_SOUL_PATH)) return;
        tooltips.add(Component.m_237110_("slashblade.tooltip.proud_soul", tag.m_128451_(PROUD_SOUL_PATH))
                .m_130940_(ChatFormatting.GOLD));
    }

    public static ItemStack withProudSoul(int count) {
        ItemStack stack = new ItemStack((ItemLike) SBSDItems.BLOOD_MARROW.get());
        stack.m_41784_().m_128405_(PROUD_SOUL_PATH, count);
        return stack;
    }
}
