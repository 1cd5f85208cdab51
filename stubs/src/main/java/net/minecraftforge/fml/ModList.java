// Stand-in for Forge's ModList: the mod ids and versions the stand-in host loaded (not the real class).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import net.minecraftforge.forgespi.language.IModInfo;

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

    public List<IModInfo> getMods() {
        List<IModInfo> mods = new ArrayList<>();
        synchronized (versions) {
            versions.forEach((id, version) -> mods.add(new IModInfo() {
                private final ArtifactVersion parsed = new DefaultArtifactVersion(version);

                @Override
                public String getModId() {
                    return id;
                }

                @Override
                public ArtifactVersion getVersion() {
                    return parsed;
                }
            }));
        }
        return mods;
    }
}
