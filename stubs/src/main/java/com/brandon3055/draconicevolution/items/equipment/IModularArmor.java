// Stand-in for Draconic Evolution's IModularArmor: marks a modular chestpiece and finds the one an entity wears (not the real class).
package com.brandon3055.draconicevolution.items.equipment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IModularArmor {
    /** The modular armour in the entity's chest slot, or EMPTY. */
    static ItemStack getArmor(LivingEntity entity) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        return chest.m_41720_() instanceof IModularArmor ? chest : ItemStack.f_41583_;
    }
}
