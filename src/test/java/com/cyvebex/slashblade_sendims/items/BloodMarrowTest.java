/*
 * Checks blood marrow, which carries a proud soul count. Right-clicked onto a marrow in a slot
 * with a blade on the cursor, one marrow is used up and its souls are added to the blade state.
 * The new total is also written to the blade's bladeState tag. addProudSoul caps the sum at
 * Integer.MAX_VALUE. A blade item without a blade state leaves the marrow untouched, and a marrow
 * with no soul value is refused.
 */
package com.cyvebex.slashblade_sendims.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.UUID;

import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class BloodMarrowTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();
    private final ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Smith"));

    /** A menu with the stack in its one slot and the other on the cursor, right-clicked on the slot. */
    private static AbstractContainerMenu rightClick(ItemStack inSlot, ItemStack carried, ServerPlayer player) {
        // Returns the menu rather than the carried stack, so tests can check both the cursor and
        // the slot.
        SimpleContainer container = new SimpleContainer(inSlot);
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 0) {
            {
                m_38897_(new Slot(container, 0, 0, 0));
            }
        };
        menu.setCarried(carried);
        menu.m_150399_(0, 1, ClickType.PICKUP, player);
        return menu;
    }

    private static ItemStack blade(int proudSouls) {
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        // Sets the count through the capability; a stack without the state is left as it is.
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> state.setProudSoulCount(proudSouls));
        return blade;
    }

    @Test
    void marrowRightClickedWithABladeAddsItsSoulsAndIsUsedUp() {
        ItemStack marrow = BloodMarrow.withProudSoul(500);
        // Two marrows, so one use leaves a visible count of 1.
        marrow.m_41764_(2);
        ItemStack blade = blade(100);
        AbstractContainerMenu menu = rightClick(marrow, blade, player);
        // The stacks are not swapped: the same blade object stays on the cursor and the same
        // marrow stays in the slot.
        assertSame(blade, menu.getCarried());
        assertSame(marrow, menu.m_38853_(0).m_7993_());
        assertEquals(1, marrow.m_41613_());
        // 100 plus 500 gives 600, read from the capability.
        assertEquals(600, blade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null).getProudSoulCount());
        // The same 600 must also be in the stack tag, under bladeState, as proudSoul.
        assertEquals(600, blade.m_41783_().m_128469_("bladeState").m_128451_("proudSoul"));
    }

    @Test
    void soulsAreClampedAndAnUnfitBladeOrMarrowIsLeftAlone() {
        // 2147483000 plus 1000 would pass Integer.MAX_VALUE (2147483647), so the expected total is
        // capped there rather than wrapped.
        ItemStack full = blade(2147483000);
        BloodMarrow.addProudSoul(full, BloodMarrow.withProudSoul(1000));
        assertEquals(Integer.MAX_VALUE, full.getCapability(ItemSlashBlade.BLADESTATE).orElse(null).getProudSoulCount());

        // A blade item whose stacks carry no blade state.
        Item bare = new ItemSlashBlade(new Item.Properties()) {
            @Override
            public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
                // Returning null gives the stack no capabilities, so BLADESTATE is absent.
                return null;
            }
        };
        ItemStack stateless = new ItemStack(bare);
        // The stack gets a tag, so only the capability is missing.
        stateless.m_41784_();
        ItemStack marrow = BloodMarrow.withProudSoul(500);
        rightClick(marrow, stateless, player);
        // The marrow count stays 1, so nothing is consumed when the blade has no state.
        assertEquals(1, marrow.m_41613_());

        // A marrow stack made directly carries no soul value, and adding it returns false.
        assertFalse(BloodMarrow.addProudSoul(blade(5), new ItemStack(SBSDItems.BLOOD_MARROW.get())));
    }
}
