/*
 * Casts the Zenith Rift art and tracks, one tick at a time up to RELEASE, how much health a target
 * 23 blocks ahead loses, while a target at 25 blocks must stay whole. The expected timeline is 0.5
 * per slash from SLASH_START up to SLASH_END in steps of SLASH_INTERVAL, then 14.0 at SHATTER,
 * with Dimension Stasis at level 1 on the inner target at FREEZE. The caster's gravity is 0 during
 * the cast and back to 0.08 after. A second release mid-cast changes nothing.
 */
package com.cyvebex.slashblade_sendims.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.network.ZenithRiftPacket;
import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;

class ZenithRiftArtsTest extends BladeWorld {
    /** A husk without armour and with health to spare, so each hit shows at its full size. */
    private Husk target(Vec3 at) {
        Husk husk = husk(at);
        husk.m_21051_(Attributes.f_22284_).m_22100_(0.0D);
        husk.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        husk.m_21153_(100.0F);
        return husk;
    }

    @Test
    void trueJudgementCutSlashesFreezesAndFinishesWithinItsRadius() {
        ServerPlayer player = player(new Vec3(700, 64, 0), ZenithRiftArts.ID);
        Husk inside = target(new Vec3(700, 64, 23));
        Husk outside = target(new Vec3(700, 64, 25));

        release(player);
        assertTrue(ZenithRiftArts.casting(player));
        assertEquals(ZenithRiftPacket.Stage.START, delivered(player, ZenithRiftPacket.class).get(0).stage());
        assertEquals(0.0D, player.m_21133_(ForgeMod.ENTITY_GRAVITY.get()));

        List<String> hits = new ArrayList<>();
        for (int elapsed = 1; elapsed <= ZenithRiftArts.RELEASE; elapsed++) {
            float before = inside.m_21223_();
            host.tick(1);
            // Each hit is recorded as its tick and the health lost, so the string comparison
            // checks both timing and size.
            if (inside.m_21223_() < before) hits.add(elapsed + ":" + (before - inside.m_21223_()));
            if (elapsed == ZenithRiftArts.FREEZE) {
                // The value read from the inner target's effect must be 1, and the outer target
                // must have no effect at all.
                assertEquals(1, inside.m_21124_(SBSDMobEffects.DIMENSION_STASIS.get()).m_19564_());
                assertNull(outside.m_21124_(SBSDMobEffects.DIMENSION_STASIS.get()));
            }
        }
        List<String> expected = new ArrayList<>();
        for (int elapsed = ZenithRiftArts.SLASH_START; elapsed < ZenithRiftArts.SLASH_END; elapsed += ZenithRiftArts.SLASH_INTERVAL) {
            // The loss is a float difference, so it must print exactly as 0.5 for the strings to
            // match.
            expected.add(elapsed + ":0.5");
        }
        expected.add(ZenithRiftArts.SHATTER + ":14.0");
        assertEquals(expected, hits);
        assertEquals(100.0F, outside.m_21223_());
        assertFalse(ZenithRiftArts.casting(player));
        assertEquals(0.08D, player.m_21133_(ForgeMod.ENTITY_GRAVITY.get()), 1.0E-9D);
    }

    @Test
    void aSecondReleaseDuringTheCastIsRefused() {
        ServerPlayer player = player(new Vec3(800, 64, 0), ZenithRiftArts.ID);
        release(player);
        // Ticks up to SLASH_END so that the second release falls inside the cast.
        host.tick(ZenithRiftArts.SLASH_END);
        long entered = state(player).getLastActionTime();
        release(player);
        assertEquals(entered, state(player).getLastActionTime());
        // One packet in all, so the refused release sent none.
        assertEquals(1, delivered(player, ZenithRiftPacket.class).size());
    }
}
