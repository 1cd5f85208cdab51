/*
 * Replaces the Lich of Dead hit handler. On the server, when the effect applies, a 15 percent roll
 * fires one to three dead balls at the hit target, fanned 45 degrees apart around the direction
 * behind the user.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.legendreliclib.lib.util.slashblade.AbstractSpecialEffect;
import com.dinzeer.sjapadder.se.kamuy.TheLichOfDead;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TheLichOfDead.class, remap = false)
public abstract class TheLichOfDeadMixin extends AbstractSpecialEffect {

    public TheLichOfDeadMixin(int questionLevel) {
        super(questionLevel);
    }

    @Inject(method = "handleHitEntity", at = @At("HEAD"), cancellable = true)
    private void onHandleHitEntity(SlashBladeEvent.HitEvent event, LivingEntity player, CallbackInfo info) {
        // Cancelling first stops the original handler in every case, including the early returns
        // below.
        info.cancel();

        if (player.m_9236_().f_46443_) return;
        if (!isEffective(player)) return;

        if (player.m_217043_().m_188503_(100) >= 15) return;

        int count = 1 + player.m_217043_().m_188503_(3);
        Vec3 base = player.m_20154_().m_82541_().m_82548_();
        for (int i = 0; i < count; i++) {
            // Angles are centered on zero: three balls give -45, 0 and 45 degrees, two give -22.5
            // and 22.5, and one gives 0.
            float delta = (i - (count - 1) * 0.5f) * 45f;
            Vec3 dir = base.m_82524_((float) Math.toRadians(delta));
            TheLichOfDead.spawnDeadBall(player, event.getTarget(), dir, delta, 0.15f);
        }
    }
}
