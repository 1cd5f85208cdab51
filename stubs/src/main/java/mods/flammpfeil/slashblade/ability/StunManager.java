// Stand-in for SlashBlade's StunManager: keeps how long a living entity stays stunned (not the real class).
package mods.flammpfeil.slashblade.ability;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class StunManager {
    /** How long a hit stuns when no length is given, in ticks. */
    private static final long DEFAULT_STUN_TICKS = 10L;
    private static final Map<LivingEntity, Long> STUNNED_UNTIL = new WeakHashMap<>();

    /** Stuns the target for the default ticks from now. */
    public static void setStun(LivingEntity target) {
        setStun(target, DEFAULT_STUN_TICKS);
    }

    /** Stuns the target for the ticks from now; a longer stun already running is kept. */
    public static void setStun(LivingEntity target, long duration) {
        STUNNED_UNTIL.merge(target, target.m_9236_().m_46467_() + duration, Math::max);
    }

    /** Whether the target's stun still runs. */
    public static boolean isStunned(LivingEntity target) {
        Long until = STUNNED_UNTIL.get(target);
        return until != null && target.m_9236_().m_46467_() < until;
    }
}
