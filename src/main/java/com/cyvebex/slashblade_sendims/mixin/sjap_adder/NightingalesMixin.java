/*
 * Replaces the Nightingales effect's slash handler outright. On the server, when the effect
 * applies and a coin flip passes, it spawns swords that ride the user and carry the blade's color
 * and a damage value that grows with refine. The number of swords grows with the user's
 * concentration rank, and a gold lightning sword is added at rank SS or above.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import cn.mmf.slashblade_addon.entity.BlisteringSwordsEntity;
import cn.mmf.slashblade_addon.entity.LightingSwordEntity;
import cn.mmf.slashblade_addon.registry.SBAEntitiesRegistry;

import com.dinzeer.legendreliclib.lib.util.slashblade.AbstractSpecialEffect;
import com.dinzeer.sjapadder.se.kamuy.Nightingales;

import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.concentrationrank.IConcentrationRank;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Nightingales.class, remap = false)
public abstract class NightingalesMixin extends AbstractSpecialEffect {

    public NightingalesMixin(int requestLevel) {
        super(requestLevel);
    }

    @Inject(method = "handleDoSlash", at = @At("HEAD"), cancellable = true)
    private void onHandleDoSlash(SlashBladeEvent.DoSlashEvent event, LivingEntity user, CallbackInfo ci) {
        // Cancelling before any check means the original handler never runs, so nothing at all
        // happens on the client, when the effect is inactive, or when the roll fails.
        ci.cancel();
        if (user.m_9236_().m_5776_() || !isEffective(user)) {
            return;
        }

        // A random float in [0, 1) of 0.5 or more ends the slash here, so swords appear about half
        // the time.
        if (user.m_217043_().m_188501_() >= 0.5f) return;

        ISlashBladeState state = event.getSlashBladeState();
        // Users without the rank capability count as rank 0.
        int rank = user.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).map(
                (r) -> r.getRank(user.m_9236_().m_46467_()).level
        ).orElse(0);
        // Rank S or above spawns two plain swords instead of one.
        int repeat = rank >= IConcentrationRank.ConcentrationRanks.S.level ? 2 : 1;
        // Each point of refine adds 0.05, so a refine of 100 gives 4.0 + 5.0 = 9.0 damage.
        double dmg = 4.0 + state.getRefine() * 0.05;
        for (int i = 0; i < repeat; i++) {
            sendims$spawnSword(user, false, state.getColorCode(), dmg, 20 + i);
        }
        if (rank >= IConcentrationRank.ConcentrationRanks.SS.level) {
            // The lightning sword's delay follows the plain ones: 22 after one sword, 23 after
            // two.
            sendims$spawnSword(user, true, state.getColorCode(), dmg, 21 + repeat);
        }
        user.m_5496_(SoundEvents.f_11757_, 0.2f, 1.45f);
    }

    @Unique
    private static void sendims$spawnSword(LivingEntity user, boolean lightning,
            int color, double dmg, int ticker) {
        BlisteringSwordsEntity ball = lightning
                ? new LightingSwordEntity(
                        SBAEntitiesRegistry.LightingSwords,
                        user.m_9236_())
                : new BlisteringSwordsEntity(
                        SBAEntitiesRegistry.BlisteringSwords,
                        user.m_9236_());
        ball.setSpeed(2.5f);
        ball.setIsCritical(false);
        ball.m_5602_(user);
        ball.setColor(lightning ? 0xFFD700 : color);
        ball.setRoll(0);
        ball.setDamage(dmg);
        ball.setDelay(ticker);
        RandomSource rand = user.m_217043_();
        // Even delays push the sword toward +x and odd ones toward -x, so delays 20 and 21 land on
        // opposite sides of the user.
        double a = rand.m_188500_() * 2.5 * (ticker % 2 == 0 ? 1 : -1);
        double b = rand.m_188501_() * 2.0F;
        double c = rand.m_188501_() * 0.5;
        Vec3 offset = new Vec3(a, b, c);
        ball.m_146884_(user.m_20182_().m_82549_(offset));
        ball.setOffset(offset);
        user.m_9236_().m_7967_(ball);
        // Forced riding keeps the sword attached to the user until its delay runs out.
        ball.m_7998_(user, true);
    }
}
