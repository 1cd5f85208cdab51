// Stand-in for SlashBlade's KnockBackHandler: keeps the knockback factors a blade hit sets on its target (not the real class).
package mods.flammpfeil.slashblade.event.handler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class KnockBackHandler {
    /** Stores the horizontal, vertical and downward factors under "knockback_factor" in the target's persistent data. */
    public static void setFactor(LivingEntity target, double horizontal, double vertical, double down) {
        CompoundTag factor = new CompoundTag();
        factor.m_128347_("horizontal", horizontal);
        factor.m_128347_("vertical", vertical);
        factor.m_128347_("down", down);
        target.getPersistentData().m_128365_("knockback_factor", factor);
    }
}
