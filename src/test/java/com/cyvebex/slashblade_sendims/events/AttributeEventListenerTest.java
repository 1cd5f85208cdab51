/*
 * Checks that a magic hit is cut by the target's magic resistance less the attacker's magic
 * penetration, and that a plain mob attack ignores magic resistance. Each husk has its armor base
 * set to 0, so the health lost reflects only these attributes.
 */
package com.cyvebex.slashblade_sendims.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvebex.slashblade_sendims.registeries.SBSDAttributes;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AttributeEventListenerTest extends BladeWorld {
    private Husk husk(double z) {
        Husk husk = husk(new Vec3(0, 0, z));
        husk.m_21051_(Attributes.f_22284_).m_22100_(0);
        return husk;
    }

    /**
     * Returns the health lost to one 10-point hit, which is the damage left after every reduction.
     */
    private float takenBy(Husk target, DamageSource source) {
        float before = target.m_21223_();
        target.m_6469_(source, 10.0F);
        return before - target.m_21223_();
    }

    @Test
    void magicHitIsCutByResistanceLessPenetration() {
        Husk attacker = husk(0);
        attacker.m_21051_(SBSDAttributes.MAGIC_PENETRATION.get()).m_22100_(10);
        Husk target = husk(2);
        target.m_21051_(SBSDAttributes.MAGIC_RESISTANCE.get()).m_22100_(30);
        // Resistance 30 less penetration 10 leaves 20, and the 10-point magic hit is expected to
        // land as 8.
        assertEquals(8.0F, takenBy(target, attacker.m_269291_().m_269104_(attacker, attacker)), 1.0E-4F);

        Husk physical = husk(4);
        physical.m_21051_(SBSDAttributes.MAGIC_RESISTANCE.get()).m_22100_(30);
        // The same resistance does nothing against a mob attack, so the full 10 lands.
        assertEquals(10.0F, takenBy(physical, attacker.m_269291_().m_269333_(attacker)), 1.0E-4F);
    }
}
