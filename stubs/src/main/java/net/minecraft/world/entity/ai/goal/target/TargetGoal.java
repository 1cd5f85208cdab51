// Stand-in for Minecraft's TargetGoal: keeps a mob's target while it stays a fit one within follow range (not the real class).
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
    }

    protected double followDistance() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    /** Alive, not the mob itself nor its ally, and no creative or spectating player. */
    protected boolean canAttack(@Nullable LivingEntity target) {
        if (target == null || target == mob || !target.m_6084_() || !target.m_6097_() || mob.m_7307_(target)) return false;
        return !(target instanceof Player player) || !(player.m_7500_() || player.m_5833_());
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.m_5448_();
        double range = followDistance();
        // Unlike Minecraft, there is no sight check here, so an unseen target is kept.
        return canAttack(target) && target.m_9236_() == mob.m_9236_() && mob.m_20280_(target) <= range * range;
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
    }
}
