/*
 * While a StoredEnchantmentScope is active, Placebo's two enchantment-level hooks return their
 * inputs unchanged. The rest of their bodies is skipped. Outside that scope both methods run as
 * written.
 */
package com.cyvebex.slashblade_sendims.mixin.placebo;

import com.cyvebex.slashblade_sendims.compat.placebo.StoredEnchantmentScope;

import dev.shadowsoffire.placebo.events.PlaceboEventFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.extensions.IForgeItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PlaceboEventFactory.class, remap = false)
public class PlaceboEventFactoryMixin {

    @Inject(method = "getEnchantmentLevel", at = @At("HEAD"), cancellable = true)
    private static void sendims$storedEnchantmentsOnly(Map<Enchantment, Integer> enchantments,
            IForgeItemStack stack,
            CallbackInfoReturnable<Map<Enchantment, Integer>> cir) {
        // Returns a fresh LinkedHashMap copy in the input map's iteration order, so callers that
        // modify the result do not touch the map passed in.
        if (StoredEnchantmentScope.active()) {
            cir.setReturnValue(new LinkedHashMap<>(enchantments));
        }
    }

    @Inject(method = "getEnchantmentLevelSpecific", at = @At("HEAD"), cancellable = true)
    private static void sendims$storedEnchantmentLevelOnly(int level,
            IForgeItemStack stack,
            Enchantment enchantment,
            CallbackInfoReturnable<Integer> cir) {
        // The incoming level is returned as is, so the level given is the level reported while the
        // scope is active.
        if (StoredEnchantmentScope.active()) {
            cir.setReturnValue(level);
        }
    }
}
