/*
 * After each of the two minimap settings screens is constructed, passes the screen to
 * XaeroCaveMode.hideCaveSettings.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import com.cyvebex.slashblade_sendims.client.compat.xaero.XaeroCaveMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
        "xaero.common.gui.GuiMinimapBlockMapSettings",
        "xaero.common.gui.GuiMinimapViewSettings"
}, remap = false)
public abstract class MinimapSettingsScreenMixin {
    // TAIL injects before the constructor's final return, so the screen's own setup has already
    // run when hideCaveSettings sees it.
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void sdbf$hideCaveSettings(CallbackInfo ci) {
        XaeroCaveMode.hideCaveSettings(this);
    }
}
