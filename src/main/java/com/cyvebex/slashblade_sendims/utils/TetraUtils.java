/*
 * Adds up one Tetra item effect's level over a living entity's main-hand item and armor. It counts
 * only non-empty stacks whose item is modular, so the total is 0 when none qualify.
 */
package com.cyvebex.slashblade_sendims.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.items.modular.IModularItem;

public class TetraUtils {
    public static int getEffectLvl(ItemStack stack, IModularItem modularItem, ItemEffect itemEffect) {
        return modularItem.getEffectDataCached(stack).getLevel(itemEffect);
    }

    public static int getEffectLvlTotal(LivingEntity target, ItemEffect itemEffect) {
        int lvlTotal = 0;
        ItemStack mainhandItem = target.m_21205_();
        if (!mainhandItem.m_41619_() && mainhandItem.m_41720_() instanceof IModularItem modularItem) {
            lvlTotal += getEffectLvl(mainhandItem, modularItem, itemEffect);
        }
        // Loops over the stacks in target.m_6168_() (named armor here); the main hand is counted
        // above.
        for (ItemStack armorItemStack : target.m_6168_()) {
            if (!armorItemStack.m_41619_() && armorItemStack.m_41720_() instanceof IModularItem modularItem) {
                lvlTotal += getEffectLvl(armorItemStack, modularItem, itemEffect);
            }
        }
        return lvlTotal;
    }
}
