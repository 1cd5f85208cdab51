// Stand-in for sjap_adder's TheLichOfDead: a special effect that sends dead balls at a target (not the real class).
package com.dinzeer.sjapadder.se.kamuy;

import com.dinzeer.legendreliclib.lib.util.slashblade.AbstractSpecialEffect;
import com.dinzeer.sjapadder.entity.DeadBall;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class TheLichOfDead extends AbstractSpecialEffect {
    public TheLichOfDead(int requestLevel) {
        super(requestLevel);
    }

    /** A ball at the target, offset along the direction, turned by the angle, dealing the user's attack times the scale. */
    public static void spawnDeadBall(LivingEntity user, LivingEntity target, Vec3 direction, float angle, float damageScale) {
        if (user.m_9236_().m_5776_()) return;
        DeadBall ball = new DeadBall(user.m_9236_(), user, target);
        ball.m_146884_(target.m_20182_().m_82520_(0.0D, target.m_20192_(), 0.0D).m_82549_(direction));
        ball.m_146922_(target.m_146908_() + 180.0F + angle);
        ball.setDamage((float) (damageScale * user.m_21133_(Attributes.f_22281_)));
        user.m_9236_().m_7967_(ball);
    }
}
