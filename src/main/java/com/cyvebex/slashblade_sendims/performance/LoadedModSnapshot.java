package com.cyvebex.slashblade_sendims.performance;

import java.util.Map;

/**
 * The loaded mods' ids and versions at one moment. The mod list no longer changes once loading
 * is done, so lookups need not go back to it.
 */
public final class LoadedModSnapshot {
    private final Map<String, String> versions;

    public LoadedModSnapshot(Map<String, String> versions) {
        // Copied into an unmodifiable map. A null id or version throws here.
        this.versions = Map.copyOf(versions);
    }

    public boolean isLoaded(String id) {
        // A null id throws rather than returning false.
        return versions.containsKey(id);
    }

    /**
     * Null for a mod that is not loaded.
     */
    public String version(String id) {
        return versions.get(id);
    }
}
