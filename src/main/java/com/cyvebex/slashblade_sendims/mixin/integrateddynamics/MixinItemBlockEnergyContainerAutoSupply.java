/*
 * Before Integrated Dynamics' autofill runs, pushes energy from the source storage into each
 * non-empty stack from player.m_6168_() that exposes the Forge energy capability. This only
 * happens for a Player entity while world.m_5776_() is false. Nothing is cancelled, so the
 * original autofill still runs afterwards with whatever the source has left.
 */
package com.cyvebex.slashblade_sendims.mixin.integrateddynamics;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.cyclops.integrateddynamics.core.item.ItemBlockEnergyContainerAutoSupply;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemBlockEnergyContainerAutoSupply.class, remap = false)
public class MixinItemBlockEnergyContainerAutoSupply {

    @Inject(method = "autofill", at = @At("HEAD"), remap = false)
    private static void injectAutofillArmor(IEnergyStorage source, Level world, Entity entity, CallbackInfo ci) {
        if (entity instanceof Player player && !world.m_5776_()) {
            // Stacks are served in iteration order from one shared source, so earlier stacks can
            // drain it before later ones are reached.
            for (ItemStack armorItem : player.m_6168_()) {
                if (armorItem.m_41619_()) continue;
                // 尝试向这件盔甲充电/供电
                armorItem.getCapability(ForgeCapabilities.ENERGY).ifPresent(target -> {
                    // 模拟提取源电量
                    int maxExtractable = source.extractEnergy(Integer.MAX_VALUE, true);
                    if (maxExtractable > 0) {
                        // 模拟目标容纳电量
                        int maxReceive = target.receiveEnergy(maxExtractable, true);
                        if (maxReceive > 0) {
                            // 实际提取并灌入
                            int extracted = source.extractEnergy(maxReceive, false);
                            target.receiveEnergy(extracted, false);
                        }
                    }
                });
            }
        }
    }
}
