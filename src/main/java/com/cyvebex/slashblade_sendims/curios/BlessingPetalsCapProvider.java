/*
 * Attaches a Curios item capability to one stack, so that stack can be worn as a curio.
 */
package com.cyvebex.slashblade_sendims.curios;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * Makes a Blessing Petals stack a curio, so it can be worn in the blessing_petals slot.
 */
public class BlessingPetalsCapProvider implements ICapabilityProvider {
    private final LazyOptional<ICurio> curio;

    public BlessingPetalsCapProvider(ItemStack stack) {
        // The ICurio only supplies its stack; everything else keeps the interface's defaults.
        ICurio wrapper = () -> stack;
        this.curio = LazyOptional.of(() -> wrapper);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the Curios item capability gets the curio; any other capability gets an empty
        // optional.
        return CuriosCapability.ITEM.orEmpty(cap, curio);
    }
}
