// Stand-in for SlashBlade's TargetSelector: which entities a blade's attacks may reach (not the real class).
package mods.flammpfeil.slashblade.util;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

public class TargetSelector {
    /** The combat conditions of an area attack reaching this far; zero checks no distance. */
    public static TargetingConditions getAreaAttackPredicate(double reach) {
        return TargetingConditions.m_148352_().m_26883_(reach);
    }

    /** The living entities (or parts of one) in the box that the attacker may target within the reach. */
    public static List<Entity> getTargettableEntitiesWithinAABB(Level level, LivingEntity attacker, AABB box, double reach) {
        TargetingConditions conditions = getAreaAttackPredicate(reach);
        return level.m_6443_(Entity.class, box, entity -> {
            Entity body = entity instanceof PartEntity<?> part ? part.getParent() : entity;
            return body instanceof LivingEntity living && conditions.m_26885_(attacker, living);
        });
    }
}
