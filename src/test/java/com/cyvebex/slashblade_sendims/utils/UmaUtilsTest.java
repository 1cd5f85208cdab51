package com.cyvebex.slashblade_sendims.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class UmaUtilsTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    private Husk husk(double x) {
        Husk husk = EntityType.f_20458_.m_20615_(level);
        husk.m_146884_(new Vec3(x, 0, 3000));
        level.m_7967_(husk);
        made.add(husk);
        return husk;
    }

    @Test
    void areaSkillReachesTheEnemiesAroundTheUserOnly() {
        Husk user = husk(0);
        Husk near = husk(20);
        husk(40);
        Husk dead = husk(-5);
        dead.m_21153_(0);
        List<LivingEntity> hit = new ArrayList<>();
        UmaUtils.areaSkill(level, user, hit::add);
        assertEquals(List.of(near), hit);
    }
}
