/*
 * Thins out the Terrifyingwaves effect's water drives. Each call to WaterDrive.doSlash inside its
 * slash handler now passes through a gate that spawns the drive only on the server and only a
 * quarter of the time, at a fixed damage.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import cn.mmf.slashblade_addon.specialattacks.WaterDrive;

import com.dinzeer.sjapadder.se.kamuy.Terrifyingwaves;

import mods.flammpfeil.slashblade.entity.EntityDrive;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = Terrifyingwaves.class, remap = false)
public class TerrifyingwavesMixin {

    @Redirect(
            method = "handleDoSlash",
            at = @At(
                    value = "INVOKE",
                    target = "Lcn/mmf/slashblade_addon/specialattacks/WaterDrive;doSlash(Lnet/minecraft/world/entity/LivingEntity;FILnet/minecraft/world/phys/Vec3;ZDF)Lmods/flammpfeil/slashblade/entity/EntityDrive;"
            )
    )
    private EntityDrive onDoWaterDrive(
            LivingEntity player,
            float rotationYaw,
            int delay,
            Vec3 offset,
            boolean iscrit,
            double damagePumping,
            float roll
    ) {
        // On the client, or on a roll of 0.25 or more, no drive is spawned and the handler gets
        // null in place of a drive entity.
        if (player.m_9236_().m_5776_() || player.m_217043_().m_188501_() >= 0.25f) {
            return null;
        }
        // The incoming damage argument is dropped and 0.6 is passed in its place.
        return WaterDrive.doSlash(
                player,
                rotationYaw,
                delay,
                offset,
                iscrit,
                0.6,
                roll
        );
    }
}
