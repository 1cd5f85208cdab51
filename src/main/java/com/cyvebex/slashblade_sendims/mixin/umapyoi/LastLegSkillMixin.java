/*
 * Replaces LastLegSkill.applySkill. The injection runs at the head of the method and cancels it at
 * the end, so the original body never runs. The skill level chooses the effects. At level 2, a
 * soul property also decides how strong the effects are, and a SUNDERING effect is handed to
 * UmaUtils.areaSkill.
 */
package com.cyvebex.slashblade_sendims.mixin.umapyoi;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.utils.UmaUtils;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.tracen.umapyoi.api.UmapyoiAPI;
import net.tracen.umapyoi.registry.skills.LastLegSkill;
import net.tracen.umapyoi.registry.skills.UmaSkill;
import net.tracen.umapyoi.utils.UmaSoulUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LastLegSkill.class,remap = true)
public class LastLegSkillMixin extends UmaSkill {

    public LastLegSkillMixin(Builder builder) {
        super(builder);
    }

    @Inject(
            method = "applySkill(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("HEAD"),
            remap = false,
            cancellable = true)
    private void injectApplySkill(Level tickWorldIn, LivingEntity user, CallbackInfo ci) {
        // Turns the 1-based skill level into a case index: level 1 gives 0, level 2 gives 1, and
        // any other level goes to default.
        int skillLevel=this.getSkillLevel()-1;

        switch (skillLevel){
            case 0->{
                // MobEffectInstance takes a duration in ticks and a zero-based amplifier, so this
                // is 100 ticks at amplifier 2.
                user.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2));
            }
            case 1->{
                ItemStack soul = UmapyoiAPI.getUmaSoul(user);
                // Property index 2 picks the tier. At 10 or more, f_19596_ lasts 160 ticks at
                // amplifier 3 and SUNDERING lasts 200 ticks. At 9 or less, they are amplifier 2
                // and 100 ticks.
                if(UmaSoulUtils.getProperty(soul)[2] >= 10)
                {
                    user.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 160, 3));
                    UmaUtils.areaSkill(tickWorldIn,user,living -> {
                        living.m_7292_(new MobEffectInstance(ALObjects.MobEffects.SUNDERING.get(), 200, 0));
                    });
                }
                else{
                    user.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 160, 2));
                    UmaUtils.areaSkill(tickWorldIn,user,living -> {
                        living.m_7292_(new MobEffectInstance(ALObjects.MobEffects.SUNDERING.get(), 100, 0));
                    });
                }
            }
            // An unknown level is only logged. It still reaches ci.cancel(), so nothing is
            // applied.
            default->{
                SenDims.LOGGER.error("UMA SKILL WITH wrong level: {}{}",skillLevel,this.getClass());
            }

        }

        ci.cancel();
    }
}
