/*
 * Changes how two special effects on a slashblade set slash damage, adding a bonus that grows with
 * one enchantment level on the blade.
 */
package com.cyvebex.slashblade_sendims.mixin.tls;

import cn.mmf.tls.se.ExtraPowerSE;
import cn.mmf.tls.se.TLSSpecialEffectRegistry;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.RegistryObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ExtraPowerSE.class, remap = false)
public class ExtraPowerSEMixin {
    /**
     * Replaces the damage set by the extra/bewitched power effects with a bonus scaled
     * by the blade's enchantment level.
     */
    @Redirect(method = "setEffect", at = @At(value = "INVOKE", target = "Lmods/flammpfeil/slashblade/event/SlashBladeEvent$DoSlashEvent;setDamage(D)V"))
    private static void onSetDamage(SlashBladeEvent.DoSlashEvent instance, double damage, SlashBladeEvent.DoSlashEvent event, ISlashBladeState state, RegistryObject<ExtraPowerSE> se) {
        // Any other effect passes the damage that setEffect computed through unchanged.
        if (se == TLSSpecialEffectRegistry.BEWITCHED_POWER || se == TLSSpecialEffectRegistry.EXTRA_POWER) {
            // EXTRA_POWER adds 0.004 per level and BEWITCHED_POWER 0.008; for example, level 5
            // under EXTRA_POWER adds 0.02 to the event's current damage, discarding the value
            // setEffect computed.
            double coefficient = se == TLSSpecialEffectRegistry.EXTRA_POWER ? 0.004 : 0.008;
            damage = instance.getDamage() + event.getBlade().getEnchantmentLevel(Enchantments.f_44988_) * coefficient;
        }
        instance.setDamage(damage);
    }
}
