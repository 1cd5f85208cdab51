/*
 * Defines an item whose stacks each get a Curios capability backed by a
 * PrincipleOfSwordArtsWrapper. It also gives access to the item's own compound in the stack tag,
 * under PATH.
 */
package com.cyvebex.slashblade_sendims.items;

import com.cyvebex.slashblade_sendims.curios.PrincipleOfSwordArtsWrapper;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * A curio for the principle_of_sword_arts slot; its attack bonus grows with the int "item_counts" in its tag
 * (see {@link PrincipleOfSwordArtsWrapper}).
 */
public class PrincipleOfSwordArts extends Item {
    public static final String PATH = "principle_of_sword_arts";

    public PrincipleOfSwordArts(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // The wrapper is built only when the capability is first resolved, and each stack's
        // provider gets its own.
        LazyOptional<ICurio> curio = LazyOptional.of(() -> new PrincipleOfSwordArtsWrapper(stack));
        return new ICapabilityProvider() {
            @Override
            public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
                // Only the Curios item capability resolves; other queries get an empty optional.
                return CuriosCapability.ITEM.orEmpty(cap, curio);
            }
        };
    }

    /**
     * The item's own compound in the stack's tag, created when missing.
     */
    public static CompoundTag getPSATag(ItemStack stack) {
        // Because the compound is created when missing, even a read through this method leaves an
        // empty principle_of_sword_arts compound on the stack.
        return stack.m_41698_(PATH);
    }
}
