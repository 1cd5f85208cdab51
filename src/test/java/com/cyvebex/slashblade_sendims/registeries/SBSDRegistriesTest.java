/*
 * Loads a client host and checks two things. Each listed registry object must be filled, and its
 * id must appear in the start-up log line for its registry. The mod's attributes must also reach
 * the entities that read them: three of them on both a husk and a player, and two more on a player
 * only, with sprint cooldown absent from a husk.
 */
package com.cyvebex.slashblade_sendims.registeries;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.monster.Husk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class SBSDRegistriesTest {
    /**
     * JUnit makes one instance per test method by default, so each test gets its own loaded host.
     */
    private final StandInHost host = StandInHost.load(Dist.CLIENT);

    /**
     * Takes the first log line that begins with the registry name and fails through orElseThrow if
     * there is none. Each entry must then be present, and its id must appear as a substring of
     * that line.
     */
    private void listed(String registry, RegistryObject<?>... entries) {
        String line = host.log().stream().filter(l -> l.startsWith("registry " + registry + ": ")).findFirst().orElseThrow();
        for (RegistryObject<?> entry : entries) {
            assertTrue(entry.isPresent(), entry.getId() + " not filled");
            assertTrue(line.contains(entry.getId().toString()), entry.getId() + " not listed in " + line);
        }
    }

    @Test
    void startListsTheRegisteredIdsPerRegistry() {
        listed("minecraft:mob_effect", SBSDMobEffects.AMPLIFY, SBSDMobEffects.AVALON, SBSDMobEffects.DIMENSION_STASIS,
                SBSDMobEffects.MANA_BURST, SBSDMobEffects.STORM_PENETRATION);
        listed("minecraft:attribute", SBSDAttributes.MAGIC_RESISTANCE, SBSDAttributes.MAGIC_PENETRATION,
                SBSDAttributes.KNOCKBACK_DEALT, SBSDAttributes.SPRINT_CD, SBSDAttributes.AP_REDUCE_AMOUNT);
        listed("minecraft:item", SBSDItems.TOFU_HUNTER_KNIFE, SBSDItems.TOFU_MINER_LANTERN);
        listed("slashblade:special_effect", SBSDSpecialEffects.SPACE_CUT, SBSDSpecialEffects.REVERSE_CURSED_TECHNIQUE,
                SBSDSpecialEffects.MAHORAGA_FALSE, SBSDSpecialEffects.KINGS_SELECTION, SBSDSpecialEffects.MANA_BURST,
                SBSDSpecialEffects.INVISIBLE_AIR, SBSDSpecialEffects.AVALON, SBSDSpecialEffects.AMAGUMO_CROW,
                SBSDSpecialEffects.AMAGUMO_WIND, SBSDSpecialEffects.ARCANE_A, SBSDSpecialEffects.THREE_FINGERS,
                SBSDSpecialEffects.DISTANT_THUNDER, SBSDSpecialEffects.NAMELESS_SUPPRESSION, SBSDSpecialEffects.NAMELESS_CROWNLESS,
                SBSDSpecialEffects.BLESSING_AND_BANE, SBSDSpecialEffects.ZENITH_APEX, SBSDSpecialEffects.SKY_RIFT);
        listed("minecraft:entity_type", SBSDEntities.MAPLE_LEAF, SBSDEntities.STABLE_DRIVE);
    }

    @Test
    void attributesReachTheEntitiesWhoseHandlersReadThem() {
        // Built from the entity type for the overworld but never added to it, which is enough to
        // read its attribute map.
        Husk husk = EntityType.f_20458_.m_20615_(host.overworld());
        // A server player built directly with a random profile and not joined to the level.
        ServerPlayer player = new ServerPlayer(host.server(), host.overworld(), new GameProfile(UUID.randomUUID(), "Sprinter"));
        for (RegistryObject<Attribute> attribute : List.of(SBSDAttributes.MAGIC_RESISTANCE, SBSDAttributes.MAGIC_PENETRATION, SBSDAttributes.KNOCKBACK_DEALT)) {
            assertNotNull(husk.m_21051_(attribute.get()), attribute.getId() + " missing on a husk");
            assertNotNull(player.m_21051_(attribute.get()), attribute.getId() + " missing on a player");
        }
        assertNotNull(player.m_21051_(SBSDAttributes.SPRINT_CD.get()));
        assertNotNull(player.m_21051_(SBSDAttributes.AP_REDUCE_AMOUNT.get()));
        // Sprint cooldown is missing on a husk, though a player has it.
        assertNull(husk.m_21051_(SBSDAttributes.SPRINT_CD.get()));
    }
}
