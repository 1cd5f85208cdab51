/*
 * Checks that values written to the mod's TOML config file reach the spec after a reload. For
 * campfire smoke distance, it also checks the client option field that receives the value. Each
 * test writes the file and reloads the host's configs. After each test the file is emptied and
 * reloaded, so the next test starts from the defaults.
 */
package com.cyvebex.slashblade_sendims.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class SenDimsConfigTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    /**
     * This is the mod's config file in the host's game directory. Writing it changes nothing until
     * reloadConfigs runs.
     */
    private final Path file = host.gameDir().resolve("config").resolve(SenDimsConfig.FILE_NAME);

    private void write(String toml) throws Exception {
        Files.writeString(file, toml);
        host.reloadConfigs();
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        write("");
    }

    @Test
    void fileValueReachesTheSpecAndTheClientOptions() throws Exception {
        write("[performance.rendering]\ncampfireSmokeDistance = 32\n");
        assertEquals(32, SenDimsConfig.CAMPFIRE_SMOKE_DISTANCE.get());
        assertEquals(32, ClientPerformanceOptions.campfireSmokeDistance);
    }

    @Test
    void outOfRangeValueIsCorrectedToItsDefault() throws Exception {
        write("[performance.rendering]\ncampfireSmokeDistance = 513\n");
        // 513 is outside the allowed range, so the default of 64 replaces it in both the spec and
        // the client option.
        assertEquals(64, SenDimsConfig.CAMPFIRE_SMOKE_DISTANCE.get());
        assertEquals(64, ClientPerformanceOptions.campfireSmokeDistance);
    }

    @Test
    void resourceIdValidatorRejectsANonId() throws Exception {
        write("[draconicEvolution]\ntargetDimension = \"Not An Id\"\n[stargateAutogen]\nthemePoolPrefix = \"mod:pools/\"\n");
        // A target dimension that is not a valid resource id falls back to its default. A
        // well-formed pool prefix is kept as written.
        assertEquals("sdbf:inside_the_end", SenDimsConfig.TARGET_DIMENSION.get());
        assertEquals("mod:pools/", SenDimsConfig.STARGATE_AUTOGEN_THEME_POOLS.get());
    }

    @Test
    void searchRingValidatorKeepsOnlyWellFormedRings() throws Exception {
        write("[stargateAutogen]\nsearchRings = [\"minecraft:the_end=1100-1600\", \"a:b=5-5\", \"a:b=9-3\","
                + " \"a:b=-1-3\", \"a:b 1-3\", \"=1-2\", \"a:b=x-3\"]\n");
        // A ring is kept only as an id, '=', and a low-high range whose low end is not above the
        // high end, so 5-5 passes. The reversed 9-3, -1-3, the entry without '=', the empty id and
        // the non-number x are all dropped.
        assertEquals(List.of("minecraft:the_end=1100-1600", "a:b=5-5"), SenDimsConfig.STARGATE_AUTOGEN_RINGS.get());
    }

    @Test
    void spawnerGateValidatorNeedsTwoIds() throws Exception {
        write("[twilightProgression]\nbossSpawnerGates = [\"twilightforest:naga=twilightforest:progress_hydra\","
                + " \"twilightforest:naga\", \"=a:b\", \"a:b=c:d=e\"]\n");
        // A gate entry needs exactly two ids joined by one '='. A lone id, an empty left side and
        // a third part are all dropped.
        assertEquals(List.of("twilightforest:naga=twilightforest:progress_hydra"), SenDimsConfig.TF_BOSS_SPAWNER_GATES.get());
    }
}
