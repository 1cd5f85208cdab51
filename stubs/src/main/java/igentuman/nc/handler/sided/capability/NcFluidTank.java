// Stand-in for NuclearCraft's NcFluidTank: one fluid tank of a machine (not the real class).
package igentuman.nc.handler.sided.capability;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class NcFluidTank {
    private final int capacity;
    private FluidStack fluid = FluidStack.EMPTY;

    public NcFluidTank(int capacity) {
        this.capacity = capacity;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    /** Fills in what fits of the same fluid (any fluid when empty); returns the amount that went in. */
    public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
        if (resource.isEmpty() || !fluid.isEmpty() && !fluid.isFluidEqual(resource)) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (filled > 0 && !action.simulate()) fluid = new FluidStack(resource, fluid.getAmount() + filled);
        return filled;
    }

    /** Drains up to the amount; returns what came out. */
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        int drained = Math.min(maxDrain, fluid.getAmount());
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack out = new FluidStack(fluid, drained);
        if (!action.simulate()) fluid = fluid.getAmount() == drained ? FluidStack.EMPTY : new FluidStack(fluid, fluid.getAmount() - drained);
        return out;
    }
}
