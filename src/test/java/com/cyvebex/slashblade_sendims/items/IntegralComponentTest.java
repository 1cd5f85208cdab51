/*
 * Checks that the integral component reports augment data of type Upgrade, with its base modifier
 * under Mods. It also checks that getAugmentData builds a fresh compound each call, so editing one
 * result leaves later calls unchanged.
 */
package com.cyvebex.slashblade_sendims.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.CompoundTag;
import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class IntegralComponentTest {
    @Test
    void reportsAnUpgradeWithItsBaseModAndHandsOutCopies() {
        StandInHost.load(Dist.CLIENT);
        IntegralComponent component = SBSDItems.INTEGRAL_COMPONENT.get();
        ItemStack stack = new ItemStack(component);
        CompoundTag data = component.getAugmentData(stack);
        assertEquals("Upgrade", data.m_128461_("Type"));
        assertEquals(component.getBaseMod(), data.m_128469_("Mods").m_128457_("BaseMod"));

        // Writing 9 into the returned compound must not reach the next call's result.
        data.m_128469_("Mods").m_128350_("BaseMod", 9.0F);
        assertEquals(component.getBaseMod(), component.getAugmentData(stack).m_128469_("Mods").m_128457_("BaseMod"));
    }
}
