/*
 * Casts the Sukuna domain art and records, tick by tick, when a husk loses health. One case places
 * an enemy, a teammate and a distant husk around the caster. It expects a pulse at release and
 * then one every 10 ticks, harm to the enemy alone, and visual packets that open with DOMAIN and
 * close with END. The other case breaks the blade mid-domain and expects the domain to end and the
 * enemy to take nothing more.
 */
package com.cyvebex.slashblade_sendims.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SukunaArtsTest extends BladeWorld {
    /** The ticks since the start at which the entity lost health, over the ticks run. */
    private List<Integer> hurtTicks(LivingEntity entity, int ticks) {
        List<Integer> hurt = new ArrayList<>();
        for (int tick = 1; tick <= ticks; tick++) {
            float before = entity.m_21223_();
            host.tick(1);
            if (entity.m_21223_() < before) hurt.add(tick);
        }
        return hurt;
    }

    @Test
    void malevolentShrinePulsesFifteenTimesOverEnemiesOnly() {
        ServerPlayer player = player(new Vec3(100, 64, 0), SukunaArts.ID);
        player.joinTeam("shrine");
        Husk enemy = husk(new Vec3(108, 64, 0));
        Husk ally = husk(new Vec3(100, 64, 8));
        ally.joinTeam("shrine");
        // At 18 blocks this husk stays whole, while the ally at 8 is spared by its team.
        Husk outside = husk(new Vec3(100, 64, 18));

        float full = enemy.m_21223_();
        release(player);
        assertEquals(SukunaArts.ID, state(player).getComboSeq());
        assertTrue(SukunaArts.active(player));
        assertTrue(enemy.m_21223_() < full, "the first pulse lands at once");
        List<Integer> later = hurtTicks(enemy, SukunaArts.DURATION + 10);
        // Fourteen later pulses 10 ticks apart, plus the one at release, make fifteen.
        assertEquals(List.of(10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140), later);
        assertEquals(full, ally.m_21223_());
        assertEquals(full, outside.m_21223_());

        List<SukunaVisualPacket> visuals = delivered(player, SukunaVisualPacket.class);
        assertEquals(SukunaVisualPacket.Stage.DOMAIN, visuals.get(0).stage());
        assertEquals(SukunaVisualPacket.Stage.END, visuals.get(visuals.size() - 1).stage());
        assertEquals(false, SukunaArts.active(player));
    }

    @Test
    void aBrokenBladeEndsTheDomain() {
        ServerPlayer player = player(new Vec3(200, 64, 0), SukunaArts.ID);
        Husk enemy = husk(new Vec3(205, 64, 0));
        release(player);
        host.tick(15);
        state(player).setBroken(true);
        host.tick(1);
        assertEquals(false, SukunaArts.active(player));
        float after = enemy.m_21223_();
        host.tick(20);
        assertEquals(after, enemy.m_21223_());
        List<SukunaVisualPacket> visuals = delivered(player, SukunaVisualPacket.class);
        assertEquals(SukunaVisualPacket.Stage.END, visuals.get(visuals.size() - 1).stage());
    }
}
