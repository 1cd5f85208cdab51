/*
 * Checks two LifeSeries behaviours on live entities in the host's overworld. The first is the dew
 * effect, which records each attacker's damage and strikes the attackers back when it expires. The
 * second is afterForLife, which gives Amplify and sends out a slash. Every entity made goes into a
 * list and is discarded after each test. Each test works at its own x far from the others, so
 * their entities do not meet.
 */
package com.cyvebex.slashblade_sendims.compat.sjap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class LifeSeriesTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    /**
     * Places the entity at y 0 at the given x and z, adds it to the level and records it for the
     * cleanup after the test.
     */
    private <T extends Entity> T add(T entity, double x, double z) {
        entity.m_146884_(new Vec3(x, 0, z));
        level.m_7967_(entity);
        made.add(entity);
        return entity;
    }

    private ServerPlayer player(double x) {
        return add(new ServerPlayer(host.server(), level, new GameProfile(UUID.randomUUID(), "Holder")), x, 0);
    }

    @Test
    void dewRecordsEachAttackerAndStrikesItBackWhenTheEffectEnds() {
        ServerPlayer holder = player(2000);
        // The dew lasts only 3 ticks, so it runs out within the 4 ticks below.
        holder.m_7292_(new MobEffectInstance(LifeSeries.lifeDew(), 3));
        Husk light = add(EntityType.f_20458_.m_20615_(level), 2000, 3);
        Husk heavy = add(EntityType.f_20458_.m_20615_(level), 2000, -3);
        holder.m_6469_(light.m_269291_().m_269333_(light), 3.0F);
        // Setting f_19802_ back to 0 between hits lets each of the three hits on the holder count.
        holder.f_19802_ = 0;
        holder.m_6469_(heavy.m_269291_().m_269333_(heavy), 6.0F);
        holder.f_19802_ = 0;
        holder.m_6469_(heavy.m_269291_().m_269333_(heavy), 6.0F);

        // When the effect ends, the record key is cleared and each recorded attacker is struck
        // back.
        host.tick(4);
        assertFalse(holder.m_21023_(LifeSeries.lifeDew()));
        assertFalse(holder.getPersistentData().m_128441_(LifeSeries.DEW_RECORD_KEY));
        // Max health 20 makes a step of 1; each strike is 1.5 x the holder's attack of 1.
        assertEquals(20.0F - 3 * 1.5F, light.m_21223_(), 1.0E-4F);
        // Worked numbers: the heavy husk dealt 6 + 6 = 12 over two hits and takes 8 strikes,
        // losing 12. The light husk dealt 3 in one hit and takes 3 strikes, losing 4.5.
        assertEquals(20.0F - 8 * 1.5F, heavy.m_21223_(), 1.0E-4F);
    }

    @Test
    void forLifeGivesAmplifyAndSendsOutASlash() {
        ServerPlayer user = player(2100);
        user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SlashBladeItems.SLASHBLADE.get()));
        // Called with a blade in the main hand and true as the flag. The slash is then searched
        // for among all entities in the level.
        LifeSeries.afterForLife(user, true);
        MobEffectInstance amplify = user.m_21124_(SBSDMobEffects.AMPLIFY.get());
        assertEquals(LifeSeries.FOR_LIFE_DRIVE_AMPLIFY_AMPLIFIER, amplify.m_19564_());
        assertEquals(LifeSeries.FOR_LIFE_DRIVE_AMPLIFY_TICKS, amplify.m_19557_());
        // The slash counts only if its owner is the user and its damage equals
        // FOR_LIFE_DRIVE_SLASH_RATIO.
        assertTrue(level.entities().stream().anyMatch(entity -> entity instanceof EntitySlashEffect slash
                && slash.m_19749_() == user && slash.getDamage() == LifeSeries.FOR_LIFE_DRIVE_SLASH_RATIO));
    }
}
