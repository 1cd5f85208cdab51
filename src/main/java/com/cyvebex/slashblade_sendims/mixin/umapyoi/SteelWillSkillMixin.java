/*
 * Replaces SteelWillSkill.applySkill: the injection runs at its head and cancels it at the end.
 * Both levels give the user timed effects. Level 2 doubles the durations, adds f_19617_ and calls
 * addMotivation.
 */
package com.cyvebex.slashblade_sendims.mixin.umapyoi;

import com.cyvebex.slashblade_sendims.SenDims;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.tracen.umapyoi.registry.skills.SteelWillSkill;
import net.tracen.umapyoi.registry.skills.UmaSkill;
import net.tracen.umapyoi.utils.UmaStatusUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SteelWillSkill.class,remap = true)
public class SteelWillSkillMixin extends UmaSkill {

    public SteelWillSkillMixin(Builder builder) {
        super(builder);
    }

    @Inject(
            method = "applySkill(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("HEAD"),
            remap = false,
            cancellable = true)
    private void injectApplySkill(Level tickWorldIn, LivingEntity user, CallbackInfo ci) {
        // Subtracts one from the 1-based level, so level 1 maps to case 0 and level 2 to case 1.
        int skillLevel=this.getSkillLevel()-1;
        switch (skillLevel){
            case 0->{
                // Both effects here last 200 ticks at amplifier 0.
                user.m_7292_(new MobEffectInstance(ALObjects.MobEffects.KNOWLEDGE.get(), 200, 0));
                user.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));

            }
            case 1->{
                // Every effect on level 2 lasts 400 ticks. f_19605_ rises to amplifier 1 and
                // f_19617_ is added, also at amplifier 1.
                user.m_7292_(new MobEffectInstance(ALObjects.MobEffects.KNOWLEDGE.get(), 400, 0));
                user.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400,1));
                user.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 400,1));
                UmaStatusUtils.addMotivation(user);
            }
            // An unexpected level only logs. The original skill code is still skipped by
            // ci.cancel().
            default->{
                SenDims.LOGGER.error("UMA SKILL WITH wrong level: {}{}",skillLevel,this.getClass());
            }
        }
        ci.cancel();
    }
}
