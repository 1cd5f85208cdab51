/*
 * Cuts down work in the slayer-style-arts living tick handler by skipping it for non-player
 * entities that have nothing for it to track. An entity still reaches the handler if it is a
 * player or has one of three persistent-data keys. It also does if its step-height attribute
 * carries the modifier with SDBF$STEP_UP_BONUS, or its m_21205_ stack has the BLADESTATE
 * capability. Every other entity has the handler cancelled at its head.
 */
package com.cyvebex.slashblade_sendims.mixin.sbr_core;

import java.util.UUID;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mrqx.sbr_core.utils.MrqxSlayerStyleArts", remap = false)
public abstract class MrqxSlayerStyleArtsTickMixin {
    /**
     * Modifier UUID looked up on the step-height addition attribute; an entity carrying it still
     * needs the handler to run.
     */
    @Unique
    private static final UUID SDBF$STEP_UP_BONUS = UUID.fromString("c8158a43-a96f-4db9-8858-57294fbe0ebb");

    @Inject(method = "onLivingTickEvent(Lnet/minecraftforge/event/entity/living/LivingEvent$LivingTickEvent;)V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void sdbf$skipIdleMobs(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        LivingEntity entity = event.getEntity();
        // Players are never skipped.
        if (entity instanceof Player) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        // Any one of these persistent-data keys keeps the handler running for this tick.
        if (data.m_128441_("sb.avoid.trickup") || data.m_128441_("sb.avoid.counter")
                || data.m_128441_("sb.airtrick.counter")) {
            return;
        }
        AttributeInstance stepHeight = entity.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        // The attribute instance may be absent on some entities, so null is checked before asking
        // for the modifier.
        if (stepHeight != null && stepHeight.m_22111_(SDBF$STEP_UP_BONUS) != null) {
            return;
        }
        if (entity.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).isPresent()) {
            return;
        }
        // Cancelling skips only this handler for this tick; other listeners of the same event are
        // not affected here.
        ci.cancel();
    }
}
