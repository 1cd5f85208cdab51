/*
 * Rebuilds a SlashBlade item stack for an item hover event from a snapshot in the hover's tag,
 * before the normal getItemStack logic runs. The snapshot is looked up from the shadowed tag
 * together with the item's registry id and the int count field. A non-empty result is cached in
 * the nullable stack field and returned. All other cases fall through to the normal method.
 */
package com.cyvebex.slashblade_sendims.mixin.quark;

import com.cyvebex.slashblade_sendims.compat.quark.SharedBladeSnapshot;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HoverEvent.ItemStackInfo.class)
public abstract class SharedBladeHoverMixin {
    @Shadow @Final private Item f_130888_;
    @Shadow @Final private int f_130889_;
    @Shadow @Final @Nullable private CompoundTag f_130890_;
    @Shadow @Nullable private ItemStack f_130891_;

    @Inject(method = "getItemStack", at = @At("HEAD"), cancellable = true)
    private void sendims$restoreBladeSnapshot(CallbackInfoReturnable<ItemStack> cir) {
        // Already-built stacks and items that are not ItemSlashBlade use the normal path; the
        // cached field check also keeps the snapshot from being read more than once per hover
        // info.
        if (f_130891_ != null || !(f_130888_ instanceof ItemSlashBlade)) {
            return;
        }

        // The item key passed is the string form of the id looked up for the item in
        // BuiltInRegistries.f_257033_.
        CompoundTag snapshot = SharedBladeSnapshot.readSnapshot(
                f_130890_,
                BuiltInRegistries.f_257033_.m_7981_(f_130888_).toString(),
                f_130889_
        );
        // A null snapshot leaves the hover to the normal getItemStack logic.
        if (snapshot == null) {
            return;
        }

        ItemStack stack = ItemStack.m_41712_(snapshot);
        // An empty stack from the snapshot is not cached, so the normal method still builds the
        // stack.
        if (!stack.m_41619_()) {
            f_130891_ = stack;
            cir.setReturnValue(stack);
        }
    }
}
