/*
 * Replaces the slash art's call to spawnDeadBall with a local spawn that also sets the ball's
 * return damage. The ball is placed near the target, turned to face back along the target's yaw,
 * and coloured from the user's main-hand blade state. Its damage is scaled from the user's attack
 * attribute. The ball is only spawned when the user's level does not have f_46443_ set.
 */
package com.cyvebex.slashblade_sendims.mixin.sjap_adder;

import com.dinzeer.legendreliclib.lib.util.slashblade.SlashBladeUtil;
import com.dinzeer.sjapadder.entity.DeadBall;
import com.dinzeer.sjapadder.sa.DeadBallSa;
import com.cyvebex.slashblade_sendims.entity.DeadBallReturnDamage;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = DeadBallSa.class, remap = false)
public abstract class DeadBallSaMixin {
    /**
     * The target is the lambda inside doSlash; require and allow of 1 make exactly one
     * spawnDeadBall call match.
     */
    @Redirect(method = "lambda$doSlash$0", require = 1, allow = 1, remap = false,
            at = @At(value = "INVOKE",
                    target = "Lcom/dinzeer/sjapadder/se/kamuy/TheLichOfDead;spawnDeadBall(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/phys/Vec3;FF)V"))
    private static void sendims$spawnSlashArtBall(LivingEntity user, LivingEntity target, Vec3 spawnPos,
                                                   float reduceSize, float damageScale) {
        if (user.m_9236_().f_46443_) {
            return;
        }

        ISlashBladeState state = SlashBladeUtil.getState(user.m_21205_());
        DeadBall ball = new DeadBall(user.m_9236_(), user, target);
        // Position is the target's position raised by 0.8 times target.m_20192_(), plus spawnPos
        // scaled by 1.2; e.g. spawnPos (1, 0, 0) moves the ball 1.2 blocks along x.
        Vec3 position = target.m_20182_().m_82520_(0.0D, target.m_20192_() * 0.8D, 0.0D).m_82549_(spawnPos.m_82490_(1.2D));
        ball.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);

        // reduceSize is used here as a yaw offset on top of the target's yaw turned by 180
        // degrees; the same value is set on both rotation setters.
        float yaw = target.m_146908_() + 180.0F + reduceSize;
        ball.m_146922_(yaw);
        ball.m_5616_(yaw);
        double attack = user.m_21133_(Attributes.f_22281_);
        // Example: attack 10 and damageScale 1.5 give a ball damage of 15; the line below gives a
        // return damage of 0.30 × 10 = 3.0.
        ball.setDamage((float) (damageScale * attack));
        ((DeadBallReturnDamage) ball).sendims$setSlashArtReturnDamage((float) (0.30F * attack));
        ball.setColor(state.getColorCode());
        // The ball is added to the user's level only after damage, return damage and colour are
        // set.
        user.m_9236_().m_7967_(ball);
    }
}
