// Stand-in for Forge's IModInfo: only what slashblade_sendims calls (not the real interface).
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();
}
