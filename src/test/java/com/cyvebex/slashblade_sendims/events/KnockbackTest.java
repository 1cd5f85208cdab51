/*
 * Checks how knockback is changed. KNOCKBACK_DEALT scales the push of a hit, and a blade melee hit
 * leaves a husk in the immune tag unmoved. A knockback_factor flag in persistent data cancels the
 * push of one hit and then removes itself. Each case measures the push as horizontal speed just
 * after one hit.
 */
package com.cyvebex.slashblade_sendims.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cyvebex.slashblade_sendims.registeries.SBSDAttributes;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The test data puts husks in the blade-knockback-immune tag. */
class KnockbackTest extends BladeWorld {
    /** A husk that knockback moves in full. */
    private Husk husk(double z) {
        Husk husk = husk(new Vec3(0, 0, z));
        // Knockback resistance 0, so the measured speed is the unreduced push.
        husk.m_21051_(Attributes.f_22278_).m_22100_(0);
        return husk;
    }

    /** How fast the target is pushed away after one hit from the attacker. */
    private double pushedBy(LivingEntity attacker, LivingEntity target) {
        target.m_6469_(attacker.m_269291_().m_269333_(attacker), 1.0F);
        // Only horizontal motion counts, so vertical motion such as falling does not enter the
        // result.
        return target.m_20184_().m_165925_() == 0 ? 0 : Math.sqrt(target.m_20184_().m_165925_());
    }

    @Test
    void knockbackDealtTwoDoublesTheStrength() {
        Husk plain = husk(0);
        double normal = pushedBy(plain, husk(1));
        Husk strong = husk(10);
        strong.m_21051_(SBSDAttributes.KNOCKBACK_DEALT.get()).m_22100_(2);
        // A plain hit pushes at 0.4, and KNOCKBACK_DEALT 2 is expected to double it, so the
        // attribute acts as a multiplier.
        assertEquals(0.4D, normal, 1.0E-6D);
        assertEquals(2 * normal, pushedBy(strong, husk(11)), 1.0E-6D);
    }

    @Test
    void bladeHitOnAnImmuneTypeIsNotKnockedBack() {
        ServerPlayer player = player(Vec3.f_82478_, SlashArtsRegistry.NONE.getId());
        Husk target = husk(1);
        AttackManager.doMeleeAttack(player, target, true, false, 1);
        // The player is recorded as the last attacker, so the hit landed, and the zero motion
        // comes from immunity rather than a miss.
        assertEquals(player, target.m_21188_());
        assertEquals(Vec3.f_82478_, target.m_20184_());
    }

    @Test
    void knockbackFactorFlagShieldsAnImmuneTypeFromOneHit() {
        Husk attacker = husk(20);
        Husk target = husk(21);
        target.getPersistentData().m_128379_("knockback_factor", true);
        assertEquals(0.0D, pushedBy(attacker, target));
        assertFalse(target.getPersistentData().m_128441_("knockback_factor"));
        // Clears the hurt-invulnerability window so the second hit is not ignored.
        target.f_19802_ = 0;
        // With the flag consumed, the second hit pushes at the normal 0.4.
        assertEquals(0.4D, pushedBy(attacker, target), 1.0E-6D);
    }
}
