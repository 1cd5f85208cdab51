package com.cyvebex.slashblade_sendims.mixin.tls;

import cn.mmf.tls.se.ExtraSharpnessSE;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.world.item.enchantment.Enchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ExtraSharpnessSE.class, remap = false)
public class ExtraSharpnessSEMixin {
    /**
     * Ignores the computed damage and adds a bonus scaled by the blade's enchantment level
     * to the current damage instead.
     */
    @Redirect(method = "setEffect", at = @At(value = "INVOKE", target = "Lmods/flammpfeil/slashblade/event/SlashBladeEvent$DoSlashEvent;setDamage(D)V"))
    private static void onSetDamage(SlashBladeEvent.DoSlashEvent instance, double damage) {
        // The passed damage is discarded; level 5 adds 0.04 to whatever damage is already set.
        instance.setDamage(instance.getDamage() + instance.getBlade().getEnchantmentLevel(Enchantments.f_44977_) * 0.008);
    }
}
