/*
 * Checks TrueDamage.deal. Damage from a player with the nameless suppression effect reaches a
 * managed leader in full despite 20 points of armour, and dealing damage to oneself returns false.
 */
package com.cyvebex.slashblade_sendims.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class TrueDamageTest extends BladeWorld {
    @Test
    void trueDamageIgnoresArmourAndItsOwnHitAddsNoMore() {
        ServerPlayer player = player(new Vec3(0, 0, 400), SBSDSpecialEffects.NAMELESS_SUPPRESSION);
        player.f_36078_ = 75;
        Husk leader = husk(new Vec3(1, 0, 400));
        LeaderApi.registerLeader(leader, LeaderProfile.MANAGED);
        leader.m_21051_(Attributes.f_22284_).m_22100_(20);
        TrueDamage.deal(player, leader, 4);
        // Of the husk's 20 health, 16 remains, so exactly 4 landed: armour took none, and the
        // hit's own effect added nothing more.
        assertEquals(16, leader.m_21223_(), 1e-4);
        // A player targeting itself is refused.
        assertFalse(TrueDamage.deal(player, player, 4));
    }
}
