// Stand-in for Minecraft's TargetingConditions: whether one living entity may target another (not the real class).
package net.minecraft.world.entity.ai.targeting;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private double range = -1.0D;

    private TargetingConditions() {
    }

    /** forCombat */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions();
    }

    /** range: at most this far from the attacker; zero or less checks no distance */
    public TargetingConditions m_26883_(double value) {
        range = value;
        return this;
    }

    /** test: the target is alive, attackable, no spectator or creative player, not allied, and within range */
    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || !target.m_6097_() || target.m_5833_()) return false;
        if (target instanceof Player player && player.m_7500_()) return false;
        if (attacker == null) return true;
        if (attacker.m_7307_(target)) return false;
        // Minecraft also scales range by visibility and checks line of sight.
        return range <= 0.0D || attacker.m_20280_(target) <= range * range;
    }
}
