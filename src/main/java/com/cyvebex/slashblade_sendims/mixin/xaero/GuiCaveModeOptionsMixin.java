/*
 * Changes Xaero's cave-mode options screen. Every widget that createSlider or createField returns
 * has its two flags cleared. setCaveStart is cancelled before its body runs. XaeroCaveMode can
 * supply a replacement label for the cave-mode type button. The widget changes happen after Xaero
 * has built each widget, at the method's return.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.compat.xaero.XaeroCaveMode;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "xaero.map.gui.GuiCaveModeOptions", remap = false)
public abstract class GuiCaveModeOptionsMixin {
    /**
     * This applies to every widget createSlider returns, not to one particular slider.
     */
    @Inject(method = "createSlider", at = @At("RETURN"), remap = false)
    private void sdbf$hideStartSlider(CallbackInfoReturnable<AbstractWidget> cir) {
        sdbf$hide(cir.getReturnValue());
    }

    @Inject(method = "createField", at = @At("RETURN"), remap = false)
    private void sdbf$hideStartField(CallbackInfoReturnable<EditBox> cir) {
        sdbf$hide(cir.getReturnValue());
    }

    @Inject(method = "setCaveStart", at = @At("HEAD"), cancellable = true, remap = false)
    private void sdbf$lockCaveStart(CallbackInfo ci) {
        // Cancelling at HEAD means any call to setCaveStart does nothing.
        ci.cancel();
    }

    @Inject(method = "getCaveModeTypeButtonMessage", at = @At("RETURN"), cancellable = true, remap = false)
    private void sdbf$modeLabel(CallbackInfoReturnable<Component> cir) {
        // The screen instance is passed as this. A null label keeps Xaero's own message.
        Component label = XaeroCaveMode.caveModeButtonLabel(this);
        if (label != null) {
            cir.setReturnValue(label);
        }
    }

    @Unique
    private static void sdbf$hide(AbstractWidget widget) {
        // The guard makes the helper a no-op when a create method returns null.
        if (widget == null) {
            return;
        }
        widget.f_93624_ = false;
        widget.f_93623_ = false;
    }
}
