/*
 * Puts a saved form of a SlashBlade stack inside the stack given out for sharing, and restores it
 * later from a hovered stack's tag. The restore only happens after checks on the item id and the
 * count. Any stack whose item is not an ItemSlashBlade is passed through as is.
 */
package com.cyvebex.slashblade_sendims.compat.quark;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class SharedBladeSnapshot {
    /**
     * Tag holding a saved copy of the whole blade stack, embedded in the shared stack.
     */
    public static final String SNAPSHOT_TAG = "slashblade_sendims:shared_blade";

    private SharedBladeSnapshot() {
    }

    public static ItemStack forSharing(ItemStack source) {
        // Non-blade stacks come back as the same instance, not a new stack.
        if (!(source.m_41720_() instanceof ItemSlashBlade)) return source;

        ItemStack shared = source.m_41777_();
        CompoundTag saved = shared.m_41739_(new CompoundTag());
        // Never nest an older snapshot inside the new one.
        if (saved.m_128425_("tag", 10)) saved.m_128469_("tag").m_128473_(SNAPSHOT_TAG);
        shared.m_41784_().m_128365_(SNAPSHOT_TAG, saved);
        return shared;
    }

    @Nullable
    public static CompoundTag readSnapshot(@Nullable CompoundTag hoverTag, String expectedItemId, int count) {
        // The count is later cast to a byte, so only 1 to 127 are accepted. For example, a count
        // of 128 would wrap to a negative byte and is rejected here.
        if (hoverTag == null || !hoverTag.m_128425_(SNAPSHOT_TAG, 10) || count <= 0 || count > 127) {
            return null;
        }
        CompoundTag saved = hoverTag.m_128469_(SNAPSHOT_TAG);
        // A snapshot whose id does not equal the item id the caller expects yields null rather
        // than a different item.
        if (!saved.m_128425_("id", 8) || !expectedItemId.equals(saved.m_128461_("id"))) return null;

        CompoundTag restored = saved.m_6426_();
        // The caller's count replaces whatever count was saved when the stack was shared.
        restored.m_128344_("Count", (byte) count);
        if (restored.m_128425_("tag", 10)) restored.m_128469_("tag").m_128473_(SNAPSHOT_TAG);
        return restored;
    }
}
