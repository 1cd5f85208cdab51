package com.cyvebex.slashblade_sendims.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class MobEffectsTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    private Husk husk() {
        Husk husk = EntityType.f_20458_.m_20615_(level);
        husk.m_20242_(true);
        level.m_7967_(husk);
        made.add(husk);
        return husk;
    }

    @Test
    void amplifyTwoRaisesAttackDamageByTenPercent() {
        Husk husk = husk();
        double base = husk.m_21133_(Attributes.f_22281_);
        husk.m_7292_(new MobEffectInstance(SBSDMobEffects.AMPLIFY.get(), 40, 1));
        assertEquals(base * 1.1D, husk.m_21133_(Attributes.f_22281_), 1.0E-9D);
    }

    @Test
    void dimensionStasisSlowsUntilItEnds() {
        Husk husk = husk();
        double base = husk.m_21133_(Attributes.f_22279_);
        husk.m_7292_(new MobEffectInstance(SBSDMobEffects.DIMENSION_STASIS.get(), 5, 0));
        assertEquals(base * 0.2D, husk.m_21133_(Attributes.f_22279_), 1.0E-9D);
        host.tick(5);
        assertFalse(husk.m_21023_(SBSDMobEffects.DIMENSION_STASIS.get()));
        assertEquals(base, husk.m_21133_(Attributes.f_22279_), 1.0E-9D);
    }
}
