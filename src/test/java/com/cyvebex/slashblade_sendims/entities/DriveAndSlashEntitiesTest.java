/*
 * Checks two slash entities in the host's overworld: the damage formula of EntityStableDrive, and
 * the harmless, short-lived slash from EntityVisualSlashEffect. The helpers place a player or husk
 * at y 0, call m_6853_(true) on it and add it to the level. Each test works at its own x and
 * removes its own entities at the end.
 */
package com.cyvebex.slashblade_sendims.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class DriveAndSlashEntitiesTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();

    private ServerPlayer player(double x) {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Shooter"));
        player.m_146884_(new Vec3(x, 0, 800));
        player.m_6853_(true);
        level.m_7967_(player);
        return player;
    }

    private Husk husk(double x, double z) {
        Husk husk = EntityType.f_20458_.m_20615_(level);
        husk.m_146884_(new Vec3(x, 0, z));
        husk.m_6853_(true);
        level.m_7967_(husk);
        return husk;
    }

    @Test
    void aStableDriveHitsForItsDamagePlusHalfTheShootersRankAndRefine() {
        ServerPlayer shooter = player(0);
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> state.setRefine(5));
        shooter.m_8061_(EquipmentSlot.MAINHAND, blade);
        // Sets the raw rank points to three units, which is the rank of 3 that the damage
        // assertion uses.
        shooter.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(rank -> rank.setRawRankPoint(rank.getUnitCapacity() * 3));
        Husk target = husk(0, 802.8);
        // Armor is set to 0 so the full damage comes off the husk's 20 health.
        target.m_21051_(Attributes.f_22284_).m_22100_(0);
        EntityStableDrive.doSlash(shooter, 0, 10, Vec3.f_82478_, false, 4, KnockBacks.cancel, 1, 1, 0);
        host.tick(12);
        // Worked numbers: 4 + (rank 3 + refine 5) / 2 = 8, so the husk drops from 20 to 12.
        assertEquals(20 - (4 + (3 + 5) / 2.0), target.m_21223_(), 1e-4);
        shooter.m_146870_();
        target.m_146870_();
    }

    @Test
    void aVisualSlashHarmsNothingAndIsGoneAfterItsLifetime() {
        ServerPlayer shooter = player(20);
        Husk near = husk(20, 801);
        // The slash is spawned right at the husk's position, so any damage it could deal would
        // reach that husk.
        EntityVisualSlashEffect slash = EntityVisualSlashEffect.spawn(shooter, near.m_20182_(), 0, 0, 0xFFFFFF, 2, true);
        host.tick(12);
        // m_21188_ stays null on the husk, so the slash dealt it no hit.
        assertNull(near.m_21188_());
        // After 12 ticks, m_213877_ reports true for the slash.
        assertTrue(slash.m_213877_());
        shooter.m_146870_();
        near.m_146870_();
    }
}
