/*
 * Overrides the enchantment value reported by five anonymous item classes in SlashBladeItems when
 * the stack is a proudsoul item, with higher values for higher proudsoul tiers.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import mods.flammpfeil.slashblade.registry.SlashBladeItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = {
        "mods.flammpfeil.slashblade.registry.SlashBladeItems$1",
        "mods.flammpfeil.slashblade.registry.SlashBladeItems$2",
        "mods.flammpfeil.slashblade.registry.SlashBladeItems$3",
        "mods.flammpfeil.slashblade.registry.SlashBladeItems$4",
        "mods.flammpfeil.slashblade.registry.SlashBladeItems$5"
})
public abstract class MixinSlashBladeItems {

    @Inject(method = "getEnchantmentValue(Lnet/minecraft/world/item/ItemStack;)I", at = @At("HEAD"), cancellable = true, remap = false)
    public void modifyEnchantmentValue(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // The check looks at the stack, not at the class it runs in, so each of the five classes
        // uses the same table: tiny 5, plain 10, ingot 25, sphere 50, crystal 100. Setting a
        // return value also cancels the original method; for any other item nothing is set and the
        // original value stands.
        if (stack.m_150930_((Item) SlashBladeItems.PROUDSOUL_TINY.get())) cir.setReturnValue(5);
        else if (stack.m_150930_((Item) SlashBladeItems.PROUDSOUL.get())) cir.setReturnValue(10);
        else if (stack.m_150930_((Item) SlashBladeItems.PROUDSOUL_INGOT.get())) cir.setReturnValue(25);
        else if (stack.m_150930_((Item) SlashBladeItems.PROUDSOUL_SPHERE.get())) cir.setReturnValue(50);
        else if (stack.m_150930_((Item) SlashBladeItems.PROUDSOUL_CRYSTAL.get())) cir.setReturnValue(100);
    }
}
