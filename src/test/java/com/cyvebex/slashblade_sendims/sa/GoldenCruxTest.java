/*
 * Plays the Golden Crux art end to end. The player charges and releases. Then the local tick
 * helper moves the player by hand with simple gravity and drag and ticks the server. Each
 * positioned slash seen for the first time is made to cut. The test follows the blade's combo
 * through art, dive and landing, and the visual packets through leap, dive, stab and burst under
 * one cast id. It then checks which husks took damage and stun. A second case breaks the blade
 * mid-cast and expects only leap then cancel.
 */
package com.cyvebex.slashblade_sendims.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.network.GoldenCruxVisualPacket;
import com.cyvebex.slashblade_sendims.utils.PositionedSlashes;
import mods.flammpfeil.slashblade.ability.StunManager;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.AttackHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GoldenCruxTest extends BladeWorld {
    /**
     * The height of the ground. The tick helper clamps the player to this y and treats reaching it
     * as landing.
     */
    private static final double GROUND = 64.0D;

    /**
     * Slashes already made to cut, kept across ticks so that no slash deals its damage twice.
     */
    private final List<EntitySlashEffect> slashes = new ArrayList<>();

    /**
     * One tick as the player's client plays it: the player moves by its motion (falling, slowed by the air) and lands
     * on the ground; then the server ticks, and each new positioned slash cuts as YakumanSlashMixin has it do (with
     * the slash's knockback action and its already-hit list, which the slash's tick then extends by the hits).
     */
    private void tick(ServerPlayer player) {
        Vec3 motion = player.m_20184_();
        Vec3 next = player.m_20182_().m_82549_(motion);
        // The fall ends when the next y is at or below the ground. For example, at y 64.5 with
        // vertical motion -0.6 the next y is 63.9, so the player is placed at 64 and stopped.
        if (next.f_82480_ <= GROUND) {
            player.m_146884_(new Vec3(next.f_82479_, GROUND, next.f_82481_));
            player.m_20256_(Vec3.f_82478_);
            player.m_6853_(true);
        } else {
            player.m_146884_(next);
            // In the air, horizontal motion is scaled by 0.91, and vertical motion loses 0.08 and
            // is then scaled by 0.98. For example, 0.5 becomes (0.5 - 0.08) * 0.98 = 0.4116.
            player.m_20256_(new Vec3(motion.f_82479_ * 0.91D, (motion.f_82480_ - 0.08D) * 0.98D, motion.f_82481_ * 0.91D));
        }
        host.tick(1);
        // Looks after the server tick, so slashes spawned during this tick are found, and keeps
        // only those PositionedSlashes accepts.
        for (EntitySlashEffect slash : level.m_6443_(EntitySlashEffect.class, new AABB(player.m_20182_(), player.m_20182_()).m_82400_(8.0D),
                PositionedSlashes::isPositioned)) {
            if (slashes.contains(slash)) continue;
            slashes.add(slash);
            slash.getAlreadyHits().addAll(PositionedSlashes.damage(slash, slash.getKnockBack().action, false, true, slash.getAlreadyHits()));
        }
    }

    @Test
    void goldenCruxLeapsDivesAndStrikesAroundItsLanding() {
        ServerPlayer player = player(new Vec3(900, GROUND, 0), GoldenCrux.ART);
        player.m_6853_(true);
        Husk target = husk(new Vec3(900, GROUND, 8));
        Husk beside = husk(new Vec3(902, GROUND, 9));
        Husk away = husk(new Vec3(900, GROUND, -8));
        // Without armour each husk loses what the strikes deal.
        for (Husk husk : List.of(target, beside)) husk.m_21051_(Attributes.f_22284_).m_22100_(0.0D);
        // Damage of one unit of the player's attack on the target, taken before the cast; the
        // expected losses below are multiples of it.
        float base = AttackHelper.calculateTotalDamage(player, target, 1.0F, false);

        release(player);
        assertTrue(player.m_20184_().f_82480_ > 0.0D, "the cast leaps");
        List<ResourceLocation> combos = new ArrayList<>();
        List<GoldenCruxVisualPacket.Stage> stages = List.of();
        // Stops at the first burst packet, or after 40 ticks if none comes.
        for (int tick = 0; tick < 40 && !stages.contains(GoldenCruxVisualPacket.Stage.BURST); tick++) {
            tick(player);
            ResourceLocation combo = state(player).getComboSeq();
            if (!combos.contains(combo)) combos.add(combo);
            stages = delivered(player, GoldenCruxVisualPacket.class).stream().map(GoldenCruxVisualPacket::stage).toList();
        }

        assertEquals(List.of(GoldenCrux.ART, GoldenCrux.DIVE, GoldenCrux.LANDING), combos);
        assertEquals(List.of(GoldenCruxVisualPacket.Stage.LEAP, GoldenCruxVisualPacket.Stage.DIVE,
                GoldenCruxVisualPacket.Stage.STAB, GoldenCruxVisualPacket.Stage.BURST), stages);
        // Every packet of the cast carries the same cast id.
        assertEquals(1, delivered(player, GoldenCruxVisualPacket.class).stream().map(GoldenCruxVisualPacket::castId).distinct().count());
        assertTrue(player.m_20182_().m_82554_(target.m_20182_()) < 2.0D, "it lands by its target");
        // The plunge strike (2.2) lands on the target alone; the burst (1.5) on both.
        assertEquals(3.7F * base, target.m_21233_() - target.m_21223_(), 1.0E-4);
        assertEquals(1.5F * base, beside.m_21233_() - beside.m_21223_(), 1.0E-4);
        assertTrue(StunManager.isStunned(target) && StunManager.isStunned(beside));
        // Away stands 8 blocks behind the start, on the side opposite the target, and must be
        // untouched.
        assertEquals(away.m_21233_(), away.m_21223_());
        assertFalse(StunManager.isStunned(away));
    }

    @Test
    void aBrokenBladeCancelsTheCast() {
        ServerPlayer player = player(new Vec3(1000, GROUND, 0), GoldenCrux.ART);
        player.m_6853_(true);
        release(player);
        // One tick of flight before the break, then one more tick, must produce exactly a leap and
        // a cancel.
        tick(player);
        state(player).setBroken(true);
        tick(player);
        List<GoldenCruxVisualPacket> visuals = delivered(player, GoldenCruxVisualPacket.class);
        assertEquals(List.of(GoldenCruxVisualPacket.Stage.LEAP, GoldenCruxVisualPacket.Stage.CANCEL),
                visuals.stream().map(GoldenCruxVisualPacket::stage).toList());
    }
}
