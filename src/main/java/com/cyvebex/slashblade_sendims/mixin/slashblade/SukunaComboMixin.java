/*
 * On every combo click, before the click action itself runs, reports the combo's registry key and
 * priority to the Sukuna and yakuman effects.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.cyvebex.slashblade_sendims.se.SukunaEffects;
import com.cyvebex.slashblade_sendims.yakuman.YakumanEffects;

import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ComboState.class, remap = false)
public abstract class SukunaComboMixin {

    @Shadow
    public abstract int getPriority();

    @Inject(method = "clickAction", at = @At("HEAD"))
    private void sukunaSwing(LivingEntity user, CallbackInfo ci) {
        // Unlike the holy-sword hook, no priority filter applies here; the Sukuna handler is
        // called first, then the yakuman one, with the same arguments.
        SukunaEffects.combo(user, ComboState.getRegistryKey((ComboState) (Object) this), getPriority());
        YakumanEffects.combo(user, ComboState.getRegistryKey((ComboState) (Object) this), getPriority());
    }
}
