// Stand-in for NuclearCraft's FluidCapabilityHandler: a machine's fluid tanks, the first of them its inputs (not the real class).
package igentuman.nc.handler.sided.capability;

import java.util.List;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class FluidCapabilityHandler {
    public final List<NcFluidTank> tanks;
    private final int inputTanks;

    public FluidCapabilityHandler(List<NcFluidTank> tanks, int inputTanks) {
        this.tanks = List.copyOf(tanks);
        this.inputTanks = inputTanks;
    }

    /** Whether the slot's tank can hold the fluid: it is empty or holds the same fluid. */
    public boolean isValidSlotFluid(int slot, FluidStack fluid) {
        FluidStack held = tanks.get(slot).getFluid();
        return held.isEmpty() || held.isFluidEqual(fluid);
    }

    /** Whether the slot is one of the machine's input tanks. */
    public boolean isValidForInputSlot(int slot, FluidStack fluid) {
        return slot < inputTanks;
    }

    /** Puts the fluid into the slot's tank, or only tries when execute is false; returns what did not fit. */
    public FluidStack insertFluidInternal(int slot, FluidStack fluid, boolean execute) {
        int filled = tanks.get(slot).fill(fluid, execute ? IFluidHandler.FluidAction.EXECUTE : IFluidHandler.FluidAction.SIMULATE);
        return filled >= fluid.getAmount() ? FluidStack.EMPTY : new FluidStack(fluid, fluid.getAmount() - filled);
    }
}
