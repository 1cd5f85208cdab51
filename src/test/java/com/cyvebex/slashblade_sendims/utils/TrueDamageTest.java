package com.cyvebex.slashblade_sendims.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.UUID;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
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

class TrueDamageTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();

    @Test
    void trueDamageIgnoresArmourAndItsOwnHitAddsNoMore() {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Wielder"));
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> state.addSpecialEffect(SBSDSpecialEffects.NAMELESS_SUPPRESSION.getId()));
        player.m_8061_(EquipmentSlot.MAINHAND, blade);
        player.f_36078_ = 75;
        Husk leader = EntityType.f_20458_.m_20615_(level);
        leader.m_146884_(new Vec3(1, 0, 400));
        level.m_7967_(leader);
        LeaderApi.registerLeader(leader, LeaderProfile.MANAGED);
        leader.m_21051_(Attributes.f_22284_).m_22100_(20);
        TrueDamage.deal(player, leader, 4);
        assertEquals(16, leader.m_21223_(), 1e-4);
        assertFalse(TrueDamage.deal(player, player, 4));
        leader.m_146870_();
    }
}
