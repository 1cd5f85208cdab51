/*
 * Checks that UmaUtils.areaSkill passes only live enemies near the user to its callback. That
 * excludes the user itself, a dead husk and a husk 40 blocks away.
 */
package com.cyvebex.slashblade_sendims.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class UmaUtilsTest extends BladeWorld {
    private Husk husk(double x) {
        return husk(new Vec3(x, 0, 3000));
    }

    @Test
    void areaSkillReachesTheEnemiesAroundTheUserOnly() {
        Husk user = husk(0);
        Husk near = husk(20);
        // This husk sits 40 blocks away, beyond reach, while the one at 20 blocks is inside it.
        husk(40);
        Husk dead = husk(-5);
        // This husk is at zero health, so it must be skipped despite standing only 5 blocks away.
        dead.m_21153_(0);
        List<LivingEntity> hit = new ArrayList<>();
        UmaUtils.areaSkill(level, user, hit::add);
        assertEquals(List.of(near), hit);
    }
}
