/*
 * Checks two damage handlers through real hurt calls. Distant Thunder adds to magic hits by the
 * square of the distance, capped at 30 percent, and needs experience level 75. Nameless
 * Suppression adds 7.5 percent against registered leaders. Every husk stands on z = 300 with the
 * player at x = 0, so a husk's x is its distance, and lossFrom() measures the health it loses.
 */
package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

class SEEventHandlersTest extends BladeWorld {
    private Husk husk(double x) {
        return husk(new Vec3(x, 0, 300));
    }

    /** A player at x = 0 whose blade carries the effect, at the experience level given. */
    private ServerPlayer wielder(RegistryObject<SpecialEffect> effect, int xpLevel) {
        ServerPlayer player = player(new Vec3(0, 0, 300), effect);
        player.f_36078_ = xpLevel;
        return player;
    }

    /** The health the target loses to the hit; its armour is taken off so only the added true damage shows. */
    private float lossFrom(LivingEntity target, DamageSource source, float amount) {
        target.m_21051_(Attributes.f_22284_).m_22100_(0);
        float before = target.m_21223_();
        // Loss is measured as a health difference, so anything the handlers add on top of the
        // passed amount shows up.
        target.m_6469_(source, amount);
        return before - target.m_21223_();
    }

    @Test
    void distantThunderAddsToMagicHitsByDistanceUpToThirtyPercent() {
        ServerPlayer player = wielder(SBSDSpecialEffects.DISTANT_THUNDER, 75);
        Husk near = husk(60);
        Husk far = husk(100);
        Husk beyond = husk(300);
        DamageSource magic = player.m_269291_().m_269104_(player, player);
        // At 60 blocks, 10 × 1.75e-5 × 3600 = 0.63 extra, so 10.63 is lost. At 100 blocks, 10 ×
        // 1.75e-5 × 10000 = 1.75 extra, so 11.75.
        assertEquals(10 + 10 * 1.75e-5 * 60 * 60, lossFrom(near, magic, 10), 1e-4);
        assertEquals(10 + 10 * 1.75e-5 * 100 * 100, lossFrom(far, magic, 10), 1e-4);
        // At 300 blocks the formula would give 15.75 extra, so 13 shows the cap at 30% of 10.
        assertEquals(13, lossFrom(beyond, magic, 10), 1e-4);
        Husk struck = husk(300);
        // The other source at the same distance gets nothing, so only magic hits are raised.
        assertEquals(10, lossFrom(struck, player.m_269291_().m_269075_(player), 10), 1e-4);
    }

    @Test
    void distantThunderNeedsItsLevel() {
        // One level below 75 removes the bonus entirely, even at 300 blocks.
        ServerPlayer player = wielder(SBSDSpecialEffects.DISTANT_THUNDER, 74);
        Husk target = husk(300);
        assertEquals(10, lossFrom(target, player.m_269291_().m_269104_(player, player), 10), 1e-4);
    }

    @Test
    void namelessSuppressionAddsSevenAndAHalfPercentAgainstLeadersOnly() {
        ServerPlayer player = wielder(SBSDSpecialEffects.NAMELESS_SUPPRESSION, 75);
        Husk plain = husk(2);
        Husk leader = husk(3);
        LeaderApi.registerLeader(leader, LeaderProfile.MANAGED);
        float plainLoss = lossFrom(plain, player.m_269291_().m_269075_(player), 8);
        float leaderLoss = lossFrom(leader, player.m_269291_().m_269075_(player), 8);
        // Both husks take 8 with the same armour-free setup, so the difference isolates the leader
        // bonus: 8 × 0.075 = 0.6.
        assertEquals(8 * 0.075, leaderLoss - plainLoss, 1e-4);
    }
}
