// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest fit entity of a class within follow range (not the real class).
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    @Nullable
    private LivingEntity found;

    /** mustSee: the stand-in world has no blocks to hide behind */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        // The real goal searches on about one tick in ten at random; this stub searches every
        // tick.
        double range = followDistance();
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0D, range),
                        entity -> canAttack(entity) && mob.m_20280_(entity) <= range * range)
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public void start() {
        mob.m_6710_(found);
    }
}
