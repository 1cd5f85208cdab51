// Stand-in for SlashBlade's KnockBacks: how a blade hit moves its target (not the real class).
package mods.flammpfeil.slashblade.util;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public enum KnockBacks {
    /** Stops the target where it stands. */
    cancel(target -> target.m_20256_(Vec3.f_82478_)),
    /** Throws the target up. */
    toss(target -> target.m_20256_(target.m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82520_(0.0D, 0.5D, 0.0D))),
    /** Slams the target down. */
    smash(target -> target.m_20256_(target.m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82520_(0.0D, -0.5D, 0.0D)));

    /** Applied to each target a blade hit reaches. */
    public final Consumer<LivingEntity> action;

    KnockBacks(Consumer<LivingEntity> action) {
        this.action = action;
    }
}
