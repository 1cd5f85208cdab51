/*
 * Checks two of the mod's effects on a husk in the BladeWorld fixture. Amplify at its second level
 * multiplies attack damage, and Dimension Stasis cuts movement speed until it runs out.
 */
package com.cyvebex.slashblade_sendims.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MobEffectsTest extends BladeWorld {
    @Test
    void amplifyTwoRaisesAttackDamageByTenPercent() {
        Husk husk = husk(Vec3.f_82478_);
        double base = husk.m_21133_(Attributes.f_22281_);
        // Amplifier 1 is the effect's second level. The expected value is base × 1.1.
        husk.m_7292_(new MobEffectInstance(SBSDMobEffects.AMPLIFY.get(), 40, 1));
        assertEquals(base * 1.1D, husk.m_21133_(Attributes.f_22281_), 1.0E-9D);
    }

    @Test
    void dimensionStasisSlowsUntilItEnds() {
        Husk husk = husk(Vec3.f_82478_);
        double base = husk.m_21133_(Attributes.f_22279_);
        husk.m_7292_(new MobEffectInstance(SBSDMobEffects.DIMENSION_STASIS.get(), 5, 0));
        // While Stasis is active, the husk keeps 20% of its base speed.
        assertEquals(base * 0.2D, husk.m_21133_(Attributes.f_22279_), 1.0E-9D);
        // The 5-tick effect ends within these 5 ticks, and the full base speed returns with it.
        host.tick(5);
        assertFalse(husk.m_21023_(SBSDMobEffects.DIMENSION_STASIS.get()));
        assertEquals(base, husk.m_21133_(Attributes.f_22279_), 1.0E-9D);
    }
}
