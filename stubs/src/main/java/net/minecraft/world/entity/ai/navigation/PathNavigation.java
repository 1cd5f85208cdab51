// Stand-in for Minecraft's PathNavigation: walks its mob straight at an entity, the stand-in world having no blocks to path around (not the real class).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** A walk ends this close to the entity walked to. */
    private static final double ARRIVED = 1.0D;

    private final Mob mob;
    @Nullable
    private Entity destination;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(entity, speed): always finds its straight way */
    public boolean m_5624_(Entity entity, double speed) {
        destination = entity;
        speedModifier = speed;
        return true;
    }

    /** stop */
    public void m_26573_() {
        destination = null;
    }

    /** isDone */
    public boolean m_26571_() {
        return destination == null;
    }

    /** One step on the ground towards the entity, at the mob's movement speed times the modifier. */
    public void tick() {
        if (destination == null) return;
        if (destination.m_213877_() || destination.m_9236_() != mob.m_9236_()) {
            destination = null;
            return;
        }
        Vec3 flat = new Vec3(destination.m_20185_() - mob.m_20185_(), 0.0D, destination.m_20189_() - mob.m_20189_());
        double distance = flat.m_82553_();
        if (distance <= ARRIVED) {
            destination = null;
            return;
        }
        double step = Math.min(mob.m_21133_(Attributes.f_22279_) * speedModifier, distance - ARRIVED);
        // Sets the position directly with no collision; Minecraft steers the mob through its move
        // control.
        mob.m_146884_(mob.m_20182_().m_82549_(flat.m_82490_(step / distance)));
    }
}
