/*
 * Covers TwilightProgression's config-driven rules. It checks which advancement makes a player
 * eligible for the trophy pedestal, which advancement a boss spawner needs for an entity type,
 * whether an eligible player is within range, the extra effects acid rain adds, and whether thorns
 * can be broken. config writes a TOML string to the mod's config file and reloads the host, so the
 * next call sees the new values. restore empties the file and discards the players, which are real
 * ServerPlayers added to the Twilight level.
 */
package com.cyvebex.slashblade_sendims.twilight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;
import twilightforest.init.TFBiomes;
import twilightforest.init.TFEntities;
import twilightforest.world.registration.TFGenerationSettings;

/** The stand-in Twilight Forest restricts the highlands with acid rain and the dark forest with darkness. */
class TwilightProgressionTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel twilight = host.server().m_129880_(TFGenerationSettings.DIMENSION_KEY);
    private final List<Entity> made = new ArrayList<>();

    private void config(String toml) throws Exception {
        // The file must be written before the reload, or the reload would pick up the old
        // contents.
        Files.writeString(host.gameDir().resolve("config").resolve(SenDimsConfig.FILE_NAME), toml);
        host.reloadConfigs();
    }

    @AfterEach
    void restore() throws Exception {
        // An empty file puts every option back to its default before the next test.
        config("");
        made.forEach(Entity::m_146870_);
    }

    private ServerPlayer player(double x, double z) {
        ServerPlayer player = new ServerPlayer(host.server(), twilight, new GameProfile(UUID.randomUUID(), "Climber"));
        player.m_6034_(x, 10, z);
        twilight.m_7967_(player);
        made.add(player);
        return player;
    }

    private void biome(int x, int z, ResourceKey<Biome> biome) {
        // Paints a 17-by-17 square of the given biome centred on (x, z).
        twilight.fillBiome(new BlockPos(x - 8, 0, z - 8), new BlockPos(x + 8, 0, z + 8),
                twilight.m_9598_().m_175515_(Registries.f_256952_).m_246971_(biome));
    }

    @Test
    void pedestalNeedsTheConfiguredAdvancement() throws Exception {
        ServerPlayer player = player(0, 0);
        player.m_8960_().award(new ResourceLocation("twilightforest", "progress_naga"));
        // With an empty config, progress_naga alone is enough for the pedestal.
        assertTrue(TwilightProgression.isPedestalEligible(player));
        config("[twilightProgression]\ntrophyPedestalAdvancement = \"twilightforest:progress_lich\"\n");
        // Once the config names progress_lich, the naga advancement no longer qualifies.
        assertFalse(TwilightProgression.isPedestalEligible(player));
    }

    @Test
    void spawnerGateWakesOnlyForAnEligiblePlayerInRange() throws Exception {
        // Each gate entry has the form entity type, then =, then the advancement it requires.
        config("[twilightProgression]\nbossSpawnerGates = [\"twilightforest:redcap=twilightforest:progress_lich\"]\n");
        ResourceLocation lich = new ResourceLocation("twilightforest", "progress_lich");
        assertEquals(lich, TwilightProgression.spawnerGate(TFEntities.REDCAP.get()));
        // A type with no entry has no gate and gives null.
        assertNull(TwilightProgression.spawnerGate(TFEntities.ADHERENT.get()));

        BlockPos spawner = new BlockPos(6000, 9, 6000);
        // From the spawner's centre at x 6000.5, near stands 8 blocks away and far stands 10
        // blocks away, with the range set to 9.
        ServerPlayer near = player(6000.5 + 8, 6000.5);
        ServerPlayer far = player(6000.5 + 10, 6000.5);
        far.m_8960_().award(lich);
        // Only far holds the advancement, and it is out of range, so no player counts yet.
        assertFalse(TwilightProgression.anyEligiblePlayerInRange(twilight, spawner, 9, lich));
        near.m_8960_().award(lich);
        assertTrue(TwilightProgression.anyEligiblePlayerInRange(twilight, spawner, 9, lich));
    }

    @Test
    void acidRainAddsTheConfiguredEffectsOnlyWhereItFalls() throws Exception {
        biome(7000, 0, TFBiomes.HIGHLANDS);
        biome(7100, 0, TFBiomes.DARK_FOREST);
        ServerPlayer inRain = player(7000, 0);
        ServerPlayer inDark = player(7100, 0);
        // acidRainSlowness = -1 is expected to add no effect, while fatigue level 2 and 60 ticks
        // are expected back on the effect below.
        config("[twilightProgression]\nacidRainSlowness = -1\nacidRainMiningFatigue = 2\nacidRainEffectTicks = 60\n");
        TwilightProgression.applyAcidRainExtras(inRain, twilight);
        // The dark forest player gets the same call, but no acid rain falls in that biome.
        TwilightProgression.applyAcidRainExtras(inDark, twilight);

        assertFalse(inRain.m_21023_(MobEffects.f_19597_));
        MobEffectInstance fatigue = inRain.m_21124_(MobEffects.f_19599_);
        assertEquals(2, fatigue.m_19564_());
        assertEquals(60, fatigue.m_19557_());
        assertFalse(inDark.m_21023_(MobEffects.f_19599_));
    }

    @Test
    void thornsBreakableFollowsTheConfig() throws Exception {
        // With an empty config, thorns are breakable.
        assertTrue(TwilightProgression.thornsBreakable());
        config("[twilightProgression]\nthornsBreakable = false\n");
        assertFalse(TwilightProgression.thornsBreakable());
    }
}
