// Stand-in for Minecraft's HurtByTargetGoal: targets the last living attacker, once per hit (not the real class).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class HurtByTargetGoal extends TargetGoal {
    private int usedTimestamp;

    public HurtByTargetGoal(Mob mob) {
        super(mob);
    }

    @Override
    public boolean canUse() {
        return mob.m_21213_() != usedTimestamp && canAttack(mob.m_21188_());
    }

    @Override
    public void start() {
        mob.m_6710_(mob.m_21188_());
        usedTimestamp = mob.m_21213_();
    }
}
