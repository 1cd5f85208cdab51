/*
 * Verifies that when an entity carrying FinalCastleDecorator.GUARD_TAG joins a level, it becomes a
 * leader through LeaderApi, while an untagged mob of the same type does not. The tag is set before
 * the entity is added, because joining is the step that decides it.
 */
package com.cyvebex.slashblade_sendims.twilight;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Husk;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class FinalCastleEventsTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();

    @Test
    void aTaggedGuardJoiningBecomesALeaderAndAnUntaggedMobDoesNot() {
        Husk guard = EntityType.f_20458_.m_20615_(level);
        guard.m_20049_(FinalCastleDecorator.GUARD_TAG);
        Husk plain = EntityType.f_20458_.m_20615_(level);
        level.m_7967_(guard);
        level.m_7967_(plain);
        assertTrue(LeaderApi.isLeader(guard));
        assertFalse(LeaderApi.isLeader(plain));
        // Both husks are discarded so they do not linger in the shared overworld.
        guard.m_146870_();
        plain.m_146870_();
    }
}
