package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.entities.EntityMapleLeaf;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class AmagumoCrowTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    private <T extends Entity> T add(T entity, double x) {
        entity.m_146884_(new Vec3(x, 0, 500));
        entity.m_6853_(true);
        level.m_7967_(entity);
        made.add(entity);
        return entity;
    }

    /** A player with speed 0.2 and attack 4 whose blade carries Amagumo Crow, and Amagumo Wind if asked. */
    private ServerPlayer crow(double x, boolean wind) {
        ServerPlayer player = add(SEEventHandlersTest.bladeUser(level, SBSDSpecialEffects.AMAGUMO_CROW, 0), x);
        if (wind) {
            player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                    .ifPresent(state -> state.addSpecialEffect(SBSDSpecialEffects.AMAGUMO_WIND.getId()));
        }
        player.m_21051_(Attributes.f_22279_).m_22100_(0.2);
        player.m_21051_(Attributes.f_22281_).m_22100_(4);
        return player;
    }

    private Husk husk(double x) {
        Husk husk = add(EntityType.f_20458_.m_20615_(level), x);
        husk.m_21051_(Attributes.f_22284_).m_22100_(0);
        return husk;
    }

    private long leaves() {
        return level.entities().stream().filter(EntityMapleLeaf.class::isInstance).count();
    }

    @Test
    void bladeHitsReleaseTwoLeavesOncePerTickThatStrikeForFlatPlusSpeedBonus() {
        ServerPlayer crow = crow(0, false);
        Husk struck = husk(1);
        Husk sameTick = husk(-30);
        AttackManager.doMeleeAttack(crow, struck, true, false, 1);
        AttackManager.doMeleeAttack(crow, sameTick, true, false, 1);
        assertEquals(2, leaves());
        ServerPlayer windCrow = crow(60, true);
        Husk windStruck = husk(61);
        AttackManager.doMeleeAttack(windCrow, windStruck, true, false, 1);
        host.tick(12);
        assertEquals(0, leaves());
        double crowLeaf = 5 + 0.2 * (1 - Math.pow(0.75, 1.5)) * 4;
        double windLeaf = 5 + 0.4 * (1 - Math.pow(0.75, 2.5)) * 4;
        assertEquals(20 - 4 - 2 * crowLeaf, struck.m_21223_(), 1e-4);
        assertEquals(20 - 4, sameTick.m_21223_(), 1e-4);
        assertEquals(20 - 4 - 2 * windLeaf, windStruck.m_21223_(), 1e-4);
    }
}
