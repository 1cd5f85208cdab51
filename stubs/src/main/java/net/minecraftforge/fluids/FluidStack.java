// Stand-in for Forge's FluidStack: an amount of one fluid, in millibuckets (not the real class).
package net.minecraftforge.fluids;

import javax.annotation.Nullable;

import net.minecraft.world.level.material.Fluid;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);

    @Nullable
    private final Fluid fluid;
    private final int amount;

    public FluidStack(@Nullable Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    /** The same fluid in another amount. */
    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluid, amount);
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == null || amount <= 0;
    }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    /** Whether both are the same fluid, whatever the amounts. */
    public boolean isFluidEqual(FluidStack other) {
        // Ignores NBT tags, which Forge's isFluidEqual also compares.
        return !isEmpty() && !other.isEmpty() && fluid == other.fluid;
    }
}
