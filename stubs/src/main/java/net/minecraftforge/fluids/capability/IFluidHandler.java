// Stand-in for Forge's IFluidHandler: tanks fluid can be filled into and drained from (not the real interface).
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    enum FluidAction {
        EXECUTE, SIMULATE;

        public boolean simulate() {
            return this == SIMULATE;
        }
    }

    /**
     * Has no getTankCapacity or isFluidValid, unlike Forge's IFluidHandler.
     */
    int getTanks();

    FluidStack getFluidInTank(int tank);

    /** Fills in what fits; returns the amount that went (or would go) in. */
    int fill(FluidStack resource, FluidAction action);

    /** Drains up to the resource's amount of that fluid; returns what came (or would come) out. */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** Drains up to the amount of whatever fluid it holds. */
    FluidStack drain(int maxDrain, FluidAction action);
}
