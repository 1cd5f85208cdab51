/*
 * Adds extra on-hit effects for certain monsters on a server level and then cancels the original
 * damage handler on every call.
 */
package com.cyvebex.slashblade_sendims.mixin.terraentity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.confluence.terraentity.event.GameEntityEvent;
import org.confluence.terraentity.init.TEEffects;
import org.confluence.terraentity.init.entity.TEMonsterEntities;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GameEntityEvent.class, remap = false)
public class GameEntityEventMixin {

    /**
     * Cancellable HEAD injection: the body below becomes the whole replacement for the target
     * method.
     */
    @Inject(
            method = "livingDamageEntity(Lnet/minecraftforge/event/entity/living/LivingDamageEvent;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private static void sdbf$disableSoulEaterSpawn(
            LivingDamageEvent event, CallbackInfo ci) {
        LivingEntity victim = event.getEntity();

        Level level = event.getEntity().m_9236_();
        Entity attacker = event.getSource().m_7639_();

        // On a client level nothing is applied, and the call falls straight through to the cancel.
        if (level instanceof ServerLevel) {
            if (attacker != null && attacker.m_6095_() == TEMonsterEntities.DECAYEDER.get()) {
                // A first DECAYEDER hit applies the effect for 200 ticks (10 seconds), credited to
                // the attacker; another hit inside that window takes the else branch.
                if (!victim.m_21023_(TEEffects.DEMONIC_THOUGHTS.get())) {
                    victim.m_147207_(new MobEffectInstance(TEEffects.DEMONIC_THOUGHTS.get(), 200), attacker);
                } else {
                    victim.m_21195_(TEEffects.DEMONIC_THOUGHTS.get());
                    // The effect is cleared before the extra 6 damage so that, if this hit passes
                    // back through the handler, it takes the apply branch instead of recursing;
                    // the second removal clears whatever that pass applied.
                    victim.m_6469_(event.getSource(), 6f);
                    victim.m_21195_(TEEffects.DEMONIC_THOUGHTS.get());
                }
            }

            if (attacker != null && (attacker.m_6095_() == TEMonsterEntities.CRIMSLIME.get()||attacker.m_6095_() == TEMonsterEntities.CORRUPT_SLIME.get())) {
                // Passes only when the victim's random float is at most 0.25; the effect then
                // lasts 300 ticks (15 seconds).
                if(victim.m_217043_().m_188501_() <= 0.25f)
                {
                    victim.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 300), attacker);
                }
            }
        }
        // The original handler never runs, on either side
        ci.cancel();

    }
}
