// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, the stack on the cursor and slot clicks (not the real class).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /**
     * clicked: a PICKUP click on a slot (button 0 primary, 1 secondary) first lets the slot's item act on the
     * carried stack (overrideOtherStackedOnMe); otherwise the carried stack and the slot's swap (the stand-in
     * neither splits nor merges stacks).
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = m_38853_(slotId);
        ItemStack inSlot = slot.m_7993_();
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        SlotAccess carriedAccess = new SlotAccess() {
            @Override
            public ItemStack m_142196_() {
                return carried;
            }

            @Override
            public boolean m_142104_(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
        // Minecraft first asks the carried item's overrideStackedOnOther; here only the slot's
        // item is asked.
        if (!inSlot.m_41619_() && inSlot.m_41720_().m_142305_(inSlot, carried, slot, action, player, carriedAccess)) return;
        slot.m_5852_(carried);
        carried = inSlot;
    }
}
