/*
 * Replaces LowHealthBuffSkill.applySkill: the injection runs at its head and cancels it at the
 * end. Before the level is checked, PANICKING is handled and UmaStatusUtils.addMotivation runs.
 * Both levels hand a GRIEVOUS effect to UmaUtils.areaSkill. Level 2 scales that effect by the
 * user's ratio of m_21223_ to m_21233_.
 */
package com.cyvebex.slashblade_sendims.mixin.umapyoi;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.utils.UmaUtils;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.tracen.umapyoi.effect.MobEffectRegistry;
import net.tracen.umapyoi.registry.skills.LowHealthBuffSkill;
import net.tracen.umapyoi.registry.skills.UmaSkill;
import net.tracen.umapyoi.utils.UmaStatusUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LowHealthBuffSkill.class,remap = true)
public class LowHealthBuffSkillMixin extends UmaSkill {

    public LowHealthBuffSkillMixin(Builder builder) {
        super(builder);
    }

    @Inject(
            method = "applySkill(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("HEAD"),
            remap = false,
            cancellable = true)
    private void injectApplySkill(Level tickWorldIn, LivingEntity user, CallbackInfo ci) {
        int skillLevel=this.getSkillLevel()-1;
        // PANICKING is passed to m_21195_ only when m_21023_ returns true for it.
        if (user.m_21023_(MobEffectRegistry.PANICKING.get())) {
            user.m_21195_(MobEffectRegistry.PANICKING.get());
        }
        // This runs for every level, including the invalid ones that reach default.
        UmaStatusUtils.addMotivation(user);

        switch (skillLevel){
            case 0->{
                UmaUtils.areaSkill(tickWorldIn,user,living -> {
                    living.m_7292_(new MobEffectInstance(ALObjects.MobEffects.GRIEVOUS.get(), 200, 0));
                });
            }

            case 1->{
                // The ratio is read once, before the lambda, so one boolean is used for every area
                // target. For example, 0.5 gives 400 ticks at amplifier 2, while exactly 0.6 is
                // not below and gives 300 ticks at amplifier 1.
                boolean lowHealth =user.m_21223_() / user.m_21233_() < 0.6;

                // This is a second call, so at level 2 addMotivation runs twice in total.
                UmaStatusUtils.addMotivation(user);
                UmaUtils.areaSkill(tickWorldIn,user,living -> {
                    living.m_7292_(new MobEffectInstance(ALObjects.MobEffects.GRIEVOUS.get(),
                            lowHealth ? 400 : 300,lowHealth ? 2 : 1));
                });
            }
            // An invalid level is logged after PANICKING handling and motivation have already run,
            // and the original still does not run.
            default->{
                SenDims.LOGGER.error("UMA SKILL WITH wrong level: {}{}",skillLevel,this.getClass());
            }

        }
        ci.cancel();
    }
}
