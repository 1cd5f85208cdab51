// Stand-in for SlashBlade's Untouchable: a spell of invulnerability (not the real class).
package mods.flammpfeil.slashblade.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class Untouchable {
    /** Game time until which the entity is untouchable, in its persistent data. */
    private static final String UNTIL = "slashblade.untouchable_until";

    /** Makes the entity untouchable for the ticks. */
    public static void setUntouchable(LivingEntity entity, int ticks) {
        entity.getPersistentData().m_128356_(UNTIL, entity.m_9236_().m_46467_() + ticks);
    }

    /** Attacks on an untouchable entity are canceled (SlashBlade's mod class listens with this). */
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_46467_() < entity.getPersistentData().m_128454_(UNTIL)) event.setCanceled(true);
    }
}
