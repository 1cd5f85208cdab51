package com.cyvebex.slashblade_sendims.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class IntegralComponentTest {
    @Test
    void reportsAnUpgradeWithItsBaseModAndHandsOutCopies() {
        StandInHost.load(Dist.CLIENT);
        IntegralComponent component = new IntegralComponent(new Item.Properties(), 2.5F);
        ItemStack stack = new ItemStack(component);
        CompoundTag data = component.getAugmentData(stack);
        assertEquals("Upgrade", data.m_128461_("Type"));
        assertEquals(2.5F, data.m_128469_("Mods").m_128457_("BaseMod"));

        data.m_128469_("Mods").m_128350_("BaseMod", 9.0F);
        assertEquals(2.5F, component.getAugmentData(stack).m_128469_("Mods").m_128457_("BaseMod"));
    }
}
