/*
 * Holds startup feature switches and sizes, read once into INSTANCE from the [startup] table of
 * config/slashblade_sendims.toml, relative to the working directory. Each key can be overridden by
 * a system property named sendims.startup.<key>. Every value falls back to its default when it is
 * absent, of the wrong type or out of range.
 */
package com.cyvebex.slashblade_sendims.startup;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StartupSettings {
    public static final String FILE_NAME = "slashblade_sendims.toml";
    public static final StartupSettings INSTANCE = load(Path.of("config", FILE_NAME));
    public final boolean enabled;
    public final boolean opcodeNameCache;
    public final boolean objParser;
    public final boolean parallelObjPreparation;
    public final boolean objDiskCache;
    public final boolean modelLocationCache;
    public final boolean modelInputBatches;
    public final boolean lazyConfigImages;
    public final int modelWorkers;
    public final int objWorkers;
    public final int objCacheMiB;
    public final int objMaxSourceBytes;
    public final int modelLocationEntries;

    private StartupSettings(UnmodifiableConfig values) {
        // Setting enabled to false turns off every feature switch, and objParser additionally
        // gates parallelObjPreparation and objDiskCache.
        enabled = bool(values, "enabled", true);
        opcodeNameCache = enabled && bool(values, "opcodeNameCache", true);
        objParser = enabled && bool(values, "objParser", true);
        parallelObjPreparation = objParser && bool(values, "parallelObjPreparation", true);
        objDiskCache = objParser && bool(values, "objDiskCache", true);
        modelLocationCache = enabled && bool(values, "modelLocationCache", true);
        modelInputBatches = enabled && bool(values, "modelInputBatches", true);
        lazyConfigImages = enabled && bool(values, "lazyConfigImages", true);
        int requestedModelWorkers = integer(values, "modelWorkers", 0, 0, 32);
        // 0 means automatic: half the processors, clamped to 1..8, so 12 processors give 6 and 1
        // processor gives 1.
        modelWorkers = requestedModelWorkers == 0
                ? Math.max(1, Math.min(8, Runtime.getRuntime().availableProcessors() / 2))
                : requestedModelWorkers;
        // Automatic OBJ workers are a quarter of the processors clamped to 1..4, so 12 processors
        // give 3.
        int automatic = Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors() / 4));
        int requested = integer(values, "objWorkers", 0, 0, 8);
        objWorkers = requested == 0 ? automatic : requested;
        objCacheMiB = integer(values, "objCacheMiB", 128, 0, 1024);
        // Configured in MiB and stored in bytes: 16 becomes 16777216, and the cap of 64 keeps the
        // product within int range.
        objMaxSourceBytes = integer(values, "objMaxSourceMiB", 16, 1, 64) * 1024 * 1024;
        modelLocationEntries = integer(values, "modelLocationEntries", 262_144, 0, 1_048_576);
    }

    public static StartupSettings load(Path source) {
        // A missing file, a file without a [startup] table, and a read or parse error all produce
        // the defaults; only the error case prints a message.
        if (Files.isRegularFile(source)) {
            try (Reader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8)) {
                Object startup = new TomlParser().parse(reader).get("startup");
                if (startup instanceof UnmodifiableConfig config) return new StartupSettings(config);
            } catch (IOException | RuntimeException error) {
                System.err.println("[SenDims Startup] Cannot read [startup]; using defaults: " + error.getMessage());
            }
        }
        return new StartupSettings(null);
    }

    private static Object value(UnmodifiableConfig source, String key) {
        String override = System.getProperty("sendims.startup." + key);
        // A set property wins even when it is blank or malformed, and then the caller's fallback
        // is used instead of the file value.
        return override != null ? override.trim() : source == null ? null : source.get(key);
    }

    private static boolean bool(UnmodifiableConfig source, String key, boolean fallback) {
        Object value = value(source, key);
        if (value instanceof Boolean result) {
            return result;
        }
        // Strings are accepted only from a property; a quoted string in the TOML file is ignored
        // and the fallback applies.
        if (System.getProperty("sendims.startup." + key) != null && value instanceof String text) {
            if ("true".equalsIgnoreCase(text)) return true;
            if ("false".equalsIgnoreCase(text)) return false;
        }
        return fallback;
    }

    private static int integer(UnmodifiableConfig source, String key, int fallback, int minimum, int maximum) {
        Object value = value(source, key);
        long parsed;
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            parsed = ((Number) value).longValue();
        } else if (System.getProperty("sendims.startup." + key) != null && value instanceof String text) {
            try {
                parsed = Long.parseLong(text);
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        } else {
            return fallback;
        }
        // Out-of-range values are replaced by the fallback, not clamped: modelWorkers = 40 becomes
        // 0, which then means automatic.
        return parsed < minimum || parsed > maximum ? fallback : (int) parsed;
    }
}
