/*
 * Checks the Amagumo Crow blade effect end to end. Melee hits from a player built by crow() spawn
 * maple leaf entities, which leaves() counts. The world then ticks until the leaves have struck
 * and gone. Each husk's remaining health is compared with a flat 5 plus a speed term per leaf, so
 * any change to the leaf formula shows up as a health mismatch.
 */
package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvebex.slashblade_sendims.entities.EntityMapleLeaf;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AmagumoCrowTest extends BladeWorld {
    /** A player with speed 0.2 and attack 4 whose blade carries Amagumo Crow, and Amagumo Wind if asked. */
    private ServerPlayer crow(double x, boolean wind) {
        ServerPlayer player = player(new Vec3(x, 0, 500), SBSDSpecialEffects.AMAGUMO_CROW);
        if (wind) {
            state(player).addSpecialEffect(SBSDSpecialEffects.AMAGUMO_WIND.getId());
        }
        player.m_21051_(Attributes.f_22279_).m_22100_(0.2);
        player.m_21051_(Attributes.f_22281_).m_22100_(4);
        return player;
    }

    private Husk husk(double x) {
        Husk husk = husk(new Vec3(x, 0, 500));
        // Set to 0 so the hits below land unreduced, which the exact health sums in the test rely
        // on.
        husk.m_21051_(Attributes.f_22284_).m_22100_(0);
        return husk;
    }

    private long leaves() {
        return level.entities().stream().filter(EntityMapleLeaf.class::isInstance).count();
    }

    @Test
    void bladeHitsReleaseTwoLeavesOncePerTickThatStrikeForFlatPlusSpeedBonus() {
        ServerPlayer crow = crow(0, false);
        Husk struck = husk(1);
        Husk sameTick = husk(-30);
        AttackManager.doMeleeAttack(crow, struck, true, false, 1);
        // A second hit on the same tick adds no leaves, so the count stays 2. sameTick, 30 blocks
        // away, later loses only the 4 melee damage.
        AttackManager.doMeleeAttack(crow, sameTick, true, false, 1);
        assertEquals(2, leaves());
        // A second player 60 blocks along also carries Amagumo Wind, so its leaves use the higher
        // factor and exponent.
        ServerPlayer windCrow = crow(60, true);
        Husk windStruck = husk(61);
        AttackManager.doMeleeAttack(windCrow, windStruck, true, false, 1);
        // Twelve ticks are enough for every leaf to strike and be removed, which the zero count
        // confirms.
        host.tick(12);
        assertEquals(0, leaves());
        // Plain leaf: 1 - 0.75^1.5 ≈ 0.3505, times 0.2 and 4 gives ≈ 0.2804, so ≈ 5.2804. Wind
        // leaf: 1 - 0.75^2.5 ≈ 0.5129, times 0.4 and 4 gives ≈ 0.8207, so ≈ 5.8207.
        double crowLeaf = 5 + 0.2 * (1 - Math.pow(0.75, 1.5)) * 4;
        double windLeaf = 5 + 0.4 * (1 - Math.pow(0.75, 2.5)) * 4;
        // From 20 health, struck loses 4 for the blade hit plus two leaves, ≈ 20 - 4 - 10.5608 ≈
        // 5.4392.
        assertEquals(20 - 4 - 2 * crowLeaf, struck.m_21223_(), 1e-4);
        assertEquals(20 - 4, sameTick.m_21223_(), 1e-4);
        assertEquals(20 - 4 - 2 * windLeaf, windStruck.m_21223_(), 1e-4);
    }
}
