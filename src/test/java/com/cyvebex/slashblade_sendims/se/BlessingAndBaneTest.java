package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class BlessingAndBaneTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();

    /** The golden waves the player's slash sent out besides the slash itself. */
    private List<EntitySlashEffect> wavesOfASlash(int xpLevel) {
        ServerPlayer player = SEEventHandlersTest.bladeUser(level, SBSDSpecialEffects.BLESSING_AND_BANE, xpLevel);
        player.m_146884_(new Vec3(0, 0, 600));
        level.m_7967_(player);
        AttackManager.doSlash(player, 0, Vec3.f_82478_, false, false, 1);
        List<EntitySlashEffect> slashes = level.m_6443_(EntitySlashEffect.class, player.m_20191_().m_82400_(4), e -> e.m_19749_() == player);
        slashes.forEach(EntitySlashEffect::m_146870_);
        player.m_146870_();
        return slashes.stream().filter(e -> e.getColor() == 0xFFFF55).toList();
    }

    @Test
    void aSlashSendsOutOneWeakGoldenWaveFromLevelForty() {
        List<EntitySlashEffect> waves = wavesOfASlash(40);
        assertEquals(1, waves.size());
        assertEquals(0.25, waves.get(0).getDamage());
        assertEquals(0, wavesOfASlash(39).size());
    }
}
