// Stand-in for Forge's ModList: the mod ids and versions the stand-in host loaded (not the real class).
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, String> versions = Collections.synchronizedMap(new LinkedHashMap<>());

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return versions.containsKey(modId);
    }

    /** Called by the stand-in host for each mod it loads, and for the mods the stand-ins stand for. */
    public void add(String modId, String version) {
        versions.put(modId, version);
    }

    public Map<String, String> versions() {
        return Collections.unmodifiableMap(versions);
    }
}
