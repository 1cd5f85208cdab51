/*
 * Checks that SharedBladeSnapshot.forSharing writes a blade's stack into its tag, and that
 * readSnapshot rebuilds that stack only for the matching item id and an accepted count. A proud
 * soul count of 77 is set first, so the rebuilt blade can be told apart from a fresh one.
 */
package com.cyvebex.slashblade_sendims.compat.quark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class SharedBladeSnapshotTest {
    @Test
    void hoverTagRebuildsTheBladeForItsOwnIdOnly() {
        StandInHost.load(Dist.CLIENT);
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> state.setProudSoulCount(77));
        CompoundTag hover = SharedBladeSnapshot.forSharing(blade).m_41783_();

        // The id matches the blade and a count of 3 is accepted, so a snapshot tag comes back and
        // rebuilds into a stack of 3.
        CompoundTag snapshot = SharedBladeSnapshot.readSnapshot(hover, "slashblade:slashblade", 3);
        ItemStack rebuilt = ItemStack.m_41712_(snapshot);
        assertEquals(SlashBladeItems.SLASHBLADE.get(), rebuilt.m_41720_());
        assertEquals(3, rebuilt.m_41613_());
        assertEquals(77, rebuilt.getCapability(ItemSlashBlade.BLADESTATE).map(state -> state.getProudSoulCount()).orElse(0));
        // The rebuilt stack's own tag must not carry the snapshot tag again.
        assertFalse(rebuilt.m_41783_().m_128441_(SharedBladeSnapshot.SNAPSHOT_TAG));

        // A different item id gives null, and so does a count of 128 for the same id.
        assertNull(SharedBladeSnapshot.readSnapshot(hover, "minecraft:stick", 3));
        assertNull(SharedBladeSnapshot.readSnapshot(hover, "slashblade:slashblade", 128));
    }
}
