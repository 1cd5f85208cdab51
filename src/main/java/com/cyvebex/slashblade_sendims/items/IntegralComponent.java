/*
 * Acts as an augment item whose data, an Upgrade type with a BaseMod value, is built once in the
 * constructor. Every stack of one item therefore reports the same augment data, whatever stack is
 * passed.
 */
package com.cyvebex.slashblade_sendims.items;

import cofh.core.common.item.IAugmentItem;
import cofh.core.util.helpers.AugmentDataHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class IntegralComponent extends Item implements IAugmentItem {
    /**
     * Same value stored under BaseMod in the augment data, also exposed directly by getBaseMod.
     */
    private final float baseMod;
    private final CompoundTag augmentData;

    public IntegralComponent(Properties pProperties, float baseMod) {
        super(pProperties);
        this.baseMod = baseMod;

        augmentData = AugmentDataHelper.builder()
                .type("Upgrade")
                .mod("BaseMod", baseMod)
                .build();
    }

    @Override
    public CompoundTag getAugmentData(ItemStack augment) {
        return augmentData.m_6426_();
    }

    public float getBaseMod() {
        return baseMod;
    }
}
