/*
 * Checks the leader parry window on a Husk registered as a MANAGED leader, struck by a server
 * player standing 1.5 blocks from it. A melee hit during an open window turns "parryable" into
 * "parried" and holds the leader still until the parry ends. An expired window, or the indirect
 * source built in the second test, leaves the leader unparried.
 */
package com.cyvebex.slashblade_sendims.api.leader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class LeaderApiTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test loads its own host.
     */
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    /**
     * Removes every entity a test added, so guards and players do not outlive the test that made
     * them.
     */
    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    /**
     * All entities stand on the line z = 40, y = 0; the guard at x = 0 and the player at x = 1.5
     * are close enough for a melee hit.
     */
    private <T extends Entity> T add(T entity, double x) {
        entity.m_146884_(new Vec3(x, 0, 40));
        entity.m_6853_(true);
        level.m_7967_(entity);
        made.add(entity);
        return entity;
    }

    private Husk guard() {
        Husk husk = add(EntityType.f_20458_.m_20615_(level), 0);
        LeaderApi.registerLeader(husk, LeaderProfile.MANAGED);
        return husk;
    }

    private ServerPlayer player() {
        return add(new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Duelist")), 1.5);
    }

    @Test
    void meleeHitInTheOpenWindowParriesAndHoldsTheLeaderStill() {
        Husk leader = guard();
        ServerPlayer player = player();
        // Opens a 22-tick window, long enough that the hit below lands inside it.
        LeaderApi.openParryWindow(leader, 22);
        assertTrue(LeaderApi.isParryable(leader));
        leader.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertTrue(LeaderApi.isParried(leader));
        // A successful parry uses up the window.
        assertFalse(LeaderApi.isParryable(leader));
        // Motion is set after the parry so the next tick must cancel it; a horizontal length of
        // zero shows the hold.
        leader.m_20334_(0.5, 0, 0.5);
        host.tick(1);
        assertEquals(0.0, leader.m_20184_().m_165925_());
        // Forty more ticks outlast the parried state.
        host.tick(40);
        assertFalse(LeaderApi.isParried(leader));
    }

    @Test
    void noParryOutsideTheWindowNorFromAnIndirectHit() {
        Husk leader = guard();
        ServerPlayer player = player();
        // A 2-tick window is gone after exactly 2 ticks, so the hit that follows lands outside it.
        LeaderApi.openParryWindow(leader, 2);
        host.tick(2);
        assertFalse(LeaderApi.isParryable(leader));
        leader.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertFalse(LeaderApi.isParried(leader));
        LeaderApi.openParryWindow(leader, 22);
        // Zeroed so the second hit, right after the first, is still taken as damage and reaches
        // the parry check.
        leader.f_19802_ = 0;
        leader.m_6469_(player.m_269291_().m_269104_(leader, player), 1.0F);
        assertFalse(LeaderApi.isParried(leader));
        // The indirect hit neither parries nor closes the open window.
        assertTrue(LeaderApi.isParryable(leader));
    }
}
