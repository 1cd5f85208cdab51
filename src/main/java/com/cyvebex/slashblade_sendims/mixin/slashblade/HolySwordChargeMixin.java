/*
 * Supplies SlashBladeState's full-charge tick count, keyed by the blade's slash art.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.cyvebex.slashblade_sendims.sa.HolySwordArts;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.capability.slashblade.SlashBladeState;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = SlashBladeState.class, remap = false)
public abstract class HolySwordChargeMixin implements ISlashBladeState {

    @Override
    public int getFullChargeTicks(LivingEntity user) {
        // Excalibur needs 18 ticks; Caliburn and every other art, including a missing key, need 9.
        if (HolySwordArts.EXCALIBUR.equals(getSlashArtsKey())) {
            return 18;
        }
        if (HolySwordArts.CALIBURN.equals(getSlashArtsKey())) {
            return 9;
        }
        return 9;
    }
}
