// Stand-in for Umapyoi's TargetSelector: the entities a skill can target (not the real class).
package net.tracen.umapyoi.api;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TargetSelector {
    /** An entity's reach; the stand-in gives every entity the vanilla melee reach. */
    private static final double REACH = 3.0D;

    /** The living, attackable entities in the box other than the user and its allies, within the distance of the user. */
    public static List<Entity> getTargettableEntitiesWithinAABB(Level level, LivingEntity user, AABB box, double distance) {
        return level.m_6443_(Entity.class, box, entity -> entity != user && entity instanceof LivingEntity && entity.m_6084_()
                && entity.m_6097_() && !entity.m_5833_() && !user.m_7307_(entity) && entity.m_20280_(user) <= distance * distance);
    }

    public static double getResolvedReach(LivingEntity user) {
        return REACH;
    }
}
