/*
 * Keeps slash-effect lifetimes in step between server and clients through an extra synced integer,
 * for slashes whose color has alpha 0x59, and lets positioned slashes deal damage their own way.
 * setLifetime also writes the value into synced data, and each client tick copies it back into the
 * lifetime field before the entity ticks.
 */
package com.cyvebex.slashblade_sendims.mixin.slashblade;

import com.cyvebex.slashblade_sendims.utils.PositionedSlashes;

import java.util.List;
import java.util.function.Consumer;

import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntitySlashEffect.class)
public abstract class YakumanSlashMixin {

    /**
     * Registered against EntitySlashEffect, so every slash effect carries this entry, defaulting
     * to 10 through the define hook below.
     */
    @Unique
    private static final EntityDataAccessor<Integer> yakumanLifetime = SynchedEntityData.m_135353_(
            EntitySlashEffect.class, EntityDataSerializers.f_135028_
    );

    @Shadow(remap = false)
    private int lifetime;

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void yakumanDefineLifetime(CallbackInfo info) {
        ((Entity) (Object) this).m_20088_().m_135372_(yakumanLifetime, 10);
    }

    @Inject(method = "setLifetime", at = @At("TAIL"), remap = false)
    private void yakumanSetLifetime(int value, CallbackInfo info) {
        EntitySlashEffect slash = (EntitySlashEffect) (Object) this;
        // Only the top byte is compared: 0x59FF0000 masks to 0x59000000 and matches, while
        // 0xFF3333FF masks to 0xFF000000 and does not.
        if ((slash.getColor() & 0xFF000000) == 0x59000000) {
            slash.m_20088_().m_135381_(yakumanLifetime, value);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void yakumanReadLifetime(CallbackInfo info) {
        EntitySlashEffect slash = (EntitySlashEffect) (Object) this;
        // Running at HEAD puts the copied value in place before the original tick reads lifetime;
        // the server keeps its own field.
        if (slash.m_9236_().m_5776_() && (slash.getColor() & 0xFF000000) == 0x59000000) {
            this.lifetime = slash.m_20088_().m_135370_(yakumanLifetime);
        }
    }

    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lmods/flammpfeil/slashblade/util/AttackManager;areaAttack(Lnet/minecraft/world/entity/Entity;Ljava/util/function/Consumer;DZZLjava/util/List;)Ljava/util/List;",
                    remap = false
            )
    )
    private List<Entity> positionedDamage(Entity user, Consumer<LivingEntity> onHit, double radius,
                                          boolean expandLength, boolean canHitCritical, List<Entity> target) {
        EntitySlashEffect slash = (EntitySlashEffect) user;
        // The first argument is treated as the slash itself. Positioned slashes ignore the radius
        // and use PositionedSlashes.damage, while all others get the unchanged area attack.
        if (PositionedSlashes.isPositioned(slash)) {
            return PositionedSlashes.damage(slash, onHit, expandLength, canHitCritical, target);
        }
        return AttackManager.areaAttack(slash, onHit, radius, expandLength, canHitCritical, target);
    }
}
