package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.mojang.authlib.GameProfile;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class SEEventHandlersTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    private <T extends Entity> T add(T entity, double x) {
        entity.m_146884_(new Vec3(x, 0, 300));
        level.m_7967_(entity);
        made.add(entity);
        return entity;
    }

    /** A player at x = 0 whose blade carries the effect, at the experience level given. */
    static ServerPlayer bladeUser(ServerLevel level, RegistryObject<?> effect, int xpLevel) {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Wielder"));
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> state.addSpecialEffect(effect.getId()));
        player.m_8061_(EquipmentSlot.MAINHAND, blade);
        player.f_36078_ = xpLevel;
        return player;
    }

    private ServerPlayer wielder(RegistryObject<?> effect) {
        return add(bladeUser(level, effect, 75), 0);
    }

    /** The health the target loses to the hit; its armour is taken off so only the added true damage shows. */
    private float lossFrom(LivingEntity target, DamageSource source, float amount) {
        target.m_21051_(Attributes.f_22284_).m_22100_(0);
        float before = target.m_21223_();
        target.m_6469_(source, amount);
        return before - target.m_21223_();
    }

    @Test
    void distantThunderAddsToMagicHitsByDistanceUpToThirtyPercent() {
        ServerPlayer player = wielder(SBSDSpecialEffects.DISTANT_THUNDER);
        Husk near = add(EntityType.f_20458_.m_20615_(level), 60);
        Husk far = add(EntityType.f_20458_.m_20615_(level), 100);
        Husk beyond = add(EntityType.f_20458_.m_20615_(level), 300);
        DamageSource magic = player.m_269291_().m_269104_(player, player);
        assertEquals(10 + 10 * 1.75e-5 * 60 * 60, lossFrom(near, magic, 10), 1e-4);
        assertEquals(10 + 10 * 1.75e-5 * 100 * 100, lossFrom(far, magic, 10), 1e-4);
        assertEquals(13, lossFrom(beyond, magic, 10), 1e-4);
        Husk struck = add(EntityType.f_20458_.m_20615_(level), 300);
        assertEquals(10, lossFrom(struck, player.m_269291_().m_269075_(player), 10), 1e-4);
    }

    @Test
    void distantThunderNeedsItsLevel() {
        ServerPlayer player = add(bladeUser(level, SBSDSpecialEffects.DISTANT_THUNDER, 74), 0);
        Husk target = add(EntityType.f_20458_.m_20615_(level), 300);
        assertEquals(10, lossFrom(target, player.m_269291_().m_269104_(player, player), 10), 1e-4);
    }

    @Test
    void namelessSuppressionAddsSevenAndAHalfPercentAgainstLeadersOnly() {
        ServerPlayer player = wielder(SBSDSpecialEffects.NAMELESS_SUPPRESSION);
        Husk plain = add(EntityType.f_20458_.m_20615_(level), 2);
        Husk leader = add(EntityType.f_20458_.m_20615_(level), 3);
        LeaderApi.registerLeader(leader, LeaderProfile.MANAGED);
        float plainLoss = lossFrom(plain, player.m_269291_().m_269075_(player), 8);
        float leaderLoss = lossFrom(leader, player.m_269291_().m_269075_(player), 8);
        assertEquals(8 * 0.075, leaderLoss - plainLoss, 1e-4);
    }
}
