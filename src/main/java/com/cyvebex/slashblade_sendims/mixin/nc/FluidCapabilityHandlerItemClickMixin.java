package com.cyvebex.slashblade_sendims.mixin.nc;

import igentuman.nc.handler.sided.capability.FluidCapabilityHandler;
import igentuman.nc.handler.sided.capability.NcFluidTank;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces NuclearCraft's {@code handleFluidItemClick}.
 *
 * <p>A single fluid container taken from the cursor stack is either poured into the clicked tank
 * slot (when the slot accepts its fluid) or filled from that tank (when it is empty or holds the
 * same fluid as the tank). The cursor stack is only changed when fluid actually moved: a single
 * item is replaced by the resulting container, otherwise one item is removed from the stack and
 * the resulting container is given to the player.
 */
@Mixin(value = FluidCapabilityHandler.class, remap = false)
public abstract class FluidCapabilityHandlerItemClickMixin {

    /**
     * Runs at the head and always cancels, so the original body never executes; the client-sent
     * stack is ignored and the server reads the cursor from the player's open menu.
     */
    @Inject(method = "handleFluidItemClick", at = @At("HEAD"), cancellable = true)
    private void sdbf$handleFluidItemClick(int slot, ItemStack ignoredClientStack, ServerPlayer player, CallbackInfo ci) {
        ci.cancel();

        FluidCapabilityHandler self = (FluidCapabilityHandler)(Object)this;
        // A slot index outside the tank list is silently ignored instead of throwing on the list
        // lookup.
        if (slot < 0 || slot >= self.tanks.size()) {
            return;
        }

        AbstractContainerMenu menu = player.containerMenu;
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty()) {
            // Nothing in the cursor — nothing to pour.
            return;
        }

        // Copy of one item from the carried stack; the carried stack itself is left untouched here.
        ItemStack one = carried.copyWithCount(1);
        // Capability is taken from the one-item copy, so simulated and executed transfers change
        // the copy, never the carried stack.
        IFluidHandlerItem handler = one.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElse(null);
        // Only tank 0 of the item is considered; items with no tanks are left alone.
        if(handler == null || handler.getTanks() < 1) {
            return;
        }

        NcFluidTank tank = (NcFluidTank) self.tanks.get(slot);
        FluidStack inItemExisting = handler.getFluidInTank(0);

        boolean drained;
        // Pouring wins whenever the slot accepts the item's fluid, even if the tank could also
        // fill the item.
        if (!inItemExisting.isEmpty() && self.isValidSlotFluid(slot, inItemExisting)
                && self.isValidForInputSlot(slot, inItemExisting)) {
            // Container holds fluid the slot accepts: container -> tank pour.
            drained = sdbf$pourIntoSlot(self, slot, handler, inItemExisting);
        } else {
            // Otherwise tank -> container fill.
            if (!inItemExisting.isEmpty() && !inItemExisting.isFluidEqual(tank.getFluid())) {
                // Container already holds a different fluid.
                return;
            }
            drained = sdbf$fillFromTank(tank, handler);
        }

        if (!drained) {
            // Nothing actually moved on either side; leave the cursor alone.
            return;
        }

        // The container after the transfer.
        ItemStack emptyRemains = handler.getContainer();
        // With count 1 the carried stack is replaced outright, so shrinking is unnecessary.
        if (carried.getCount() == 1) {
            // A single item: the cursor now holds the resulting container.
            menu.setCarried(emptyRemains);
        } else {
            // Several items: remove one from the carried stack and give the resulting container
            // to the player.
            carried.shrink(1);
            menu.setCarried(carried);
            // Extra containers go to the inventory or drop at the player if it is full.
            ItemHandlerHelper.giveItemToPlayer(player, emptyRemains);
        }
    }

    @Unique
    private static boolean sdbf$pourIntoSlot(FluidCapabilityHandler self, int slot, IFluidHandlerItem handler, FluidStack inItem) {
        // Simulate the drain from the container.
        FluidStack canDrain = handler.drain(inItem.copy(), IFluidHandler.FluidAction.SIMULATE);
        if (canDrain.isEmpty()) {
            return false;
        }
        // Simulate the insert into the target tank.
        int accepted = canDrain.getAmount() - self.insertFluidInternal(slot, canDrain.copy(), false).getAmount();
        if (accepted <= 0) {
            return false;
        }
        // Execute: drain exactly what fit, insert it, and give any overflow back to the container.
        FluidStack drained = handler.drain(new FluidStack(canDrain, accepted), IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) {
            return false;
        }
        // Any real insert overflow is put back into the container, so fluid is not lost.
        FluidStack overflow = self.insertFluidInternal(slot, drained, true);
        if (!overflow.isEmpty()) {
            handler.fill(overflow, IFluidHandler.FluidAction.EXECUTE);
        }
        return true;
    }

    @Unique
    private static boolean sdbf$fillFromTank(NcFluidTank tank, IFluidHandlerItem handler) {
        FluidStack tankFluid = tank.getFluid();
        if (tankFluid.isEmpty()) {
            return false;
        }
        // Simulate the container accepting the tank's fluid.
        int accepted = handler.fill(tankFluid.copy(), IFluidHandler.FluidAction.SIMULATE);
        if (accepted <= 0) {
            return false;
        }
        // The container may have room for less than the tank holds. Drain only the amount that
        // actually fits, then fill.
        FluidStack canDrain = tank.drain(accepted, IFluidHandler.FluidAction.SIMULATE);
        if (canDrain.isEmpty()) {
            return false;
        }
        // Only proceed if the container takes exactly the amount the tank can give.
        if (handler.fill(canDrain.copy(), IFluidHandler.FluidAction.SIMULATE) != canDrain.getAmount()) {
            return false;
        }
        FluidStack drained = tank.drain(canDrain.getAmount(), IFluidHandler.FluidAction.EXECUTE);
        int filledFilled = handler.fill(drained.copy(), IFluidHandler.FluidAction.EXECUTE);
        if (filledFilled < drained.getAmount()) {
            // Return whatever the container did not take to the tank.
            tank.fill(new FluidStack(drained, drained.getAmount() - filledFilled), IFluidHandler.FluidAction.EXECUTE);
        }
        // Reports success only when the container really received fluid.
        return filledFilled > 0;
    }
}
