/*
 * Checks that a Blessing and Bane slash adds one golden wave only from experience level 40.
 * wavesOfASlash() sets the level, slashes once, and collects the slash effects the player owns
 * within 4 blocks.
 */
package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BlessingAndBaneTest extends BladeWorld {
    /** The golden waves the player's slash sent out besides the slash itself. */
    private List<EntitySlashEffect> wavesOfASlash(int xpLevel) {
        ServerPlayer player = player(new Vec3(0, 0, 600), SBSDSpecialEffects.BLESSING_AND_BANE);
        player.f_36078_ = xpLevel;
        AttackManager.doSlash(player, 0, Vec3.f_82478_, false, false, 1);
        // Both the ordinary slash and any wave are gathered. All are discarded, so a later call in
        // the same world sees only its own.
        List<EntitySlashEffect> slashes = level.m_6443_(EntitySlashEffect.class, player.m_20191_().m_82400_(4), e -> e.m_19749_() == player);
        slashes.forEach(EntitySlashEffect::m_146870_);
        // Waves are told apart from the slash itself by the colour 0xFFFF55.
        return slashes.stream().filter(e -> e.getColor() == 0xFFFF55).toList();
    }

    @Test
    void aSlashSendsOutOneWeakGoldenWaveFromLevelForty() {
        List<EntitySlashEffect> waves = wavesOfASlash(40);
        assertEquals(1, waves.size());
        assertEquals(0.25, waves.get(0).getDamage());
        // Level 39 yields no wave, which fixes the threshold at exactly 40.
        assertEquals(0, wavesOfASlash(39).size());
    }
}
