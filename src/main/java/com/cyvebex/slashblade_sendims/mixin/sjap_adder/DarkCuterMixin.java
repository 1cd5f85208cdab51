/*
 * Replaces DarkCuter's judgement cut spawn in handleDoSlash with a chance-gated version that has a
 * per-entity cooldown. The cooldown is the game time stored as a long in the user's persistent
 * data. A successful spawn sets it 20 ticks ahead, and failed rolls leave it untouched.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.sjapadder.se.kamuy.DarkCuter;

import mods.flammpfeil.slashblade.entity.EntityJudgementCut;
import mods.flammpfeil.slashblade.slasharts.JudgementCut;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = DarkCuter.class, remap = false)
public class DarkCuterMixin {

    /**
     * Persistent-data key holding the game time from which a new cut may spawn.
     */
    @Unique
    private static final String SEN_DIMS$DARK_CUT_READY_AT = "sbsd.se.dark_cuter.ready_at";

    @Redirect(
            method = "handleDoSlash",
            at = @At(value = "INVOKE", target = "Lmods/flammpfeil/slashblade/slasharts/JudgementCut;doJudgementCut(Lnet/minecraft/world/entity/LivingEntity;)Lmods/flammpfeil/slashblade/entity/EntityJudgementCut;")
    )
    private EntityJudgementCut onDoJudgementCut(LivingEntity user) {
        // When the user's level has f_46443_ set, nothing is spawned and no cooldown is written.
        if (user.m_9236_().f_46443_) {
            return null;
        }
        long now = user.m_9236_().m_46467_();
        CompoundTag persistentData = user.getPersistentData();
        // Example: a cut spawned at game time 100 stores 120, so calls at times 100 through 119
        // return null and time 120 may roll again.
        if (persistentData.m_128441_(SEN_DIMS$DARK_CUT_READY_AT) && now < persistentData.m_128454_(SEN_DIMS$DARK_CUT_READY_AT)) {
            return null;
        }
        // Each eligible call has a 30% chance; m_188501_ gives a float in [0, 1), so values below
        // 0.30 spawn.
        if (user.m_217043_().m_188501_() < 0.30F) {
            EntityJudgementCut spawned = JudgementCut.doJudgementCut(user);
            // The cooldown starts only after a spawn, so a failed roll lets the next call try
            // again immediately.
            persistentData.m_128356_(SEN_DIMS$DARK_CUT_READY_AT, now + 20L);
            return spawned;
        }
        return null;
    }
}
