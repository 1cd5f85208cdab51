/*
 * Replaces LowHealthHealSkill.applySkill: the injection runs at its head and cancels it at the
 * end, so only these effects apply. PANICKING is handled first. Then the level gives the user
 * f_19596_ and VITALITY for 200 ticks each; nothing goes to other entities.
 */
package com.cyvebex.slashblade_sendims.mixin.umapyoi;

import com.cyvebex.slashblade_sendims.SenDims;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.tracen.umapyoi.effect.MobEffectRegistry;
import net.tracen.umapyoi.registry.skills.LowHealthHealSkill;
import net.tracen.umapyoi.registry.skills.UmaSkill;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LowHealthHealSkill.class,remap = true)
public class LowHealthHealSkillMixin extends UmaSkill {

    public LowHealthHealSkillMixin(Builder builder) {
        super(builder);
    }

    @Inject(
            method = "applySkill(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("HEAD"),
            remap = false,
            cancellable = true)
    private void injectApplySkill(Level tickWorldIn, LivingEntity user, CallbackInfo ci) {
        int skillLevel=this.getSkillLevel()-1;
        // PANICKING is passed to m_21195_ only when m_21023_ reports it, whatever the skill level.
        if (user.m_21023_(MobEffectRegistry.PANICKING.get())) {
            user.m_21195_(MobEffectRegistry.PANICKING.get());
        }
        switch (skillLevel){
            // Level 1 (index 0) gives f_19596_ at amplifier 1. Level 2 raises only that amplifier,
            // to 2. VITALITY stays at amplifier 0 on both levels.
            case 0->{
                user.m_7292_(new MobEffectInstance(MobEffects.f_19596_,200,1));
                user.m_7292_(new MobEffectInstance(ALObjects.MobEffects.VITALITY.get(),200,0));

            }
            case 1->{
                user.m_7292_(new MobEffectInstance(MobEffects.f_19596_,200,2));
                user.m_7292_(new MobEffectInstance(ALObjects.MobEffects.VITALITY.get(),200,0));
            }
            // An out-of-range level still reaches the cancel below, so the user gets no effects
            // from this skill.
            default->{
                SenDims.LOGGER.error("UMA SKILL WITH wrong level: {}{}",skillLevel,this.getClass());
            }
        }
        ci.cancel();
    }
}
