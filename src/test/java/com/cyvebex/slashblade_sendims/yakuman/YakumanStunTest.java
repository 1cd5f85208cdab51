/*
 * Stuns each side for 100 ticks in turn. The stunned husk's mob attack leaves the player at full
 * health, and the stunned player's blade melee leaves the husk's health unchanged. Starting to use
 * the main-hand item leaves the player not using it.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Husk;
import org.junit.jupiter.api.Test;

class YakumanStunTest extends YakumanWorld {
    @Test
    void stunnedEntitiesNeitherHurtNorAttackNorStartUsingTheirBlade() {
        ServerPlayer player = wielder(YakumanSpec.KOKUSHI);
        Husk husk = target(player, 1, 0);
        YakumanStun.apply(husk, 100);
        player.m_6469_(husk.m_269291_().m_269333_(husk), 4);
        assertEquals(player.m_21233_(), player.m_21223_());

        YakumanStun.apply(player, 100);
        float before = husk.m_21223_();
        husk.f_19802_ = 0;
        AttackManager.doMeleeAttack(player, husk, true, false, 1);
        assertEquals(before, husk.m_21223_());
        player.m_6672_(InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
    }
}
