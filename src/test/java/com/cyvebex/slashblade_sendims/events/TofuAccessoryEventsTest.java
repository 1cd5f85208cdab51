/*
 * Checks that a player wearing the tofu hunter knife in a Curios slot gains one food point for
 * killing a husk. A player without the knife gains nothing, and so does the wearer killing itself.
 * Spawned players and husks are recorded in made so each is discarded after the test. hungryPlayer
 * sets food to 10, so a gain is visible below the cap.
 */
package com.cyvebex.slashblade_sendims.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;
import top.theillusivec4.curios.api.CuriosApi;

class TofuAccessoryEventsTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        // Discards the spawned entities, so later tests sharing the overworld do not meet them.
        made.forEach(Entity::m_146870_);
    }

    private ServerPlayer hungryPlayer(boolean knife) {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Hunter"));
        level.m_7967_(player);
        made.add(player);
        // Food 10 of 20 leaves room for the gain to show.
        player.m_36324_().m_38705_(10);
        if (knife) {
            // The knife has no slot of its own; it is in curios:curio, so any curio slot holds it.
            assertTrue(CuriosApi.getCuriosInventory(player).orElse(null).equip("blessing_petals", new ItemStack(SBSDItems.TOFU_HUNTER_KNIFE.get())));
        }
        return player;
    }

    private void kill(ServerPlayer killer, net.minecraft.world.entity.LivingEntity victim) {
        // 1000 damage is far beyond a husk's health, so one call kills it.
        victim.m_6469_(killer.m_269291_().m_269075_(killer), 1000.0F);
    }

    private Husk husk() {
        Husk husk = EntityType.f_20458_.m_20615_(level);
        level.m_7967_(husk);
        made.add(husk);
        return husk;
    }

    @Test
    void hunterKnifeFeedsItsWearerForAKill() {
        ServerPlayer wearer = hungryPlayer(true);
        kill(wearer, husk());
        assertEquals(11, wearer.m_36324_().m_38702_());

        ServerPlayer bare = hungryPlayer(false);
        kill(bare, husk());
        // Without the knife the kill feeds nothing and food stays at 10.
        assertEquals(10, bare.m_36324_().m_38702_());

        // The wearer killing itself gains no food, so the effect needs a victim other than the
        // wearer.
        kill(wearer, wearer);
        assertEquals(11, wearer.m_36324_().m_38702_());
    }
}
