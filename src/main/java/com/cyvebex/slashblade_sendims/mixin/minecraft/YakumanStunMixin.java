/*
 * Freezes entities stunned by YakumanStun. Travel is cancelled for any living entity, server AI
 * steps are cancelled for mobs, and movement packets from a stunned player are dropped on the
 * server. Each hook runs at the head and asks YakumanStun.active, so an entity moves again as soon
 * as that check turns false.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import com.cyvebex.slashblade_sendims.yakuman.YakumanStun;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class YakumanStunMixin {
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void stopTravel(final Vec3 motion, final CallbackInfo ci) {
        if (YakumanStun.active((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }

    @Mixin(Mob.class)
    public abstract static class Ai {
        /**
         * This nested mixin targets Mob separately, since serverAiStep is hooked on that class
         * rather than on LivingEntity.
         */
        @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
        private void stopAi(final CallbackInfo ci) {
            if (YakumanStun.active((Mob) (Object) this)) {
                ci.cancel();
            }
        }
    }

    @Mixin(ServerGamePacketListenerImpl.class)
    public abstract static class Movement {
        @Shadow
        public ServerPlayer f_9743_;

        @Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
        private void stopMove(final ServerboundMovePlayerPacket packet, final CallbackInfo ci) {
            // The null check guards the chained second call. The packet is dropped only when both
            // checks on the player pass and the player is stunned.
            if (this.f_9743_.m_20194_() != null && this.f_9743_.m_20194_().m_18695_()
                    && YakumanStun.active(this.f_9743_)) {
                ci.cancel();
            }
        }
    }
}
