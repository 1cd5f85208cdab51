/*
 * Checks that StartupSettings.load reads the [startup] table of the mod's config file, derives
 * dependent flags from it, and lets the sendims.startup.* system properties win over the file.
 * Each test writes the file and then loads a fresh settings object from a relative config path.
 * The after-each step clears both properties and empties the file, so a later test starts from
 * defaults.
 */
package com.cyvebex.slashblade_sendims.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class StartupSettingsTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final Path file = host.gameDir().resolve("config").resolve(SenDimsConfig.FILE_NAME);
    // The game reads INSTANCE once, from the file as the host wrote it; the files below must not become it.
    private final StartupSettings early = StartupSettings.INSTANCE;

    @AfterEach
    void clear() throws Exception {
        // System properties are process-wide, so a property left set here would override the file
        // in every later test.
        System.clearProperty("sendims.startup.objWorkers");
        System.clearProperty("sendims.startup.enabled");
        // An empty file followed by a reload returns every option to its default.
        Files.writeString(file, "");
        host.reloadConfigs();
    }

    @Test
    void readsTheStartupTableThatTheSpecWrites() throws Exception {
        Files.writeString(file, "[startup]\nobjWorkers = 3\nobjParser = false\n");
        host.reloadConfigs();
        StartupSettings settings = StartupSettings.load(Path.of("config", StartupSettings.FILE_NAME));
        assertEquals(3, settings.objWorkers);
        assertFalse(settings.objParser);
        // objDiskCache depends on objParser.
        assertFalse(settings.objDiskCache);
        // modelInputBatches is set neither in the file nor by a property here, so this is its
        // default. Contrast the next test, where it reads false.
        assertTrue(settings.modelInputBatches);
    }

    @Test
    void systemPropertyOverridesTheFile() throws Exception {
        Files.writeString(file, "[startup]\nobjWorkers = 3\nenabled = true\n");
        System.setProperty("sendims.startup.objWorkers", "5");
        System.setProperty("sendims.startup.enabled", "false");
        // The file is written but the host configs are not reloaded, and the expected 5 and false
        // match the properties, not the file's 3 and true.
        StartupSettings settings = StartupSettings.load(Path.of("config", StartupSettings.FILE_NAME));
        assertEquals(5, settings.objWorkers);
        assertFalse(settings.enabled);
        // The file never mentions modelInputBatches. It is expected false only because enabled is
        // forced false by the property.
        assertFalse(settings.modelInputBatches);
    }
}
