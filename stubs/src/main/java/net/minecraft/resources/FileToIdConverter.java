// Stand-in for Minecraft's FileToIdConverter: lists the files of one folder and extension (not the real class).
package net.minecraft.resources;

import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    /** listMatchingResources */
    public Map<ResourceLocation, Resource> m_247457_(ResourceManager manager) {
        return manager.m_214159_(prefix, location -> location.m_135815_().endsWith(extension));
    }

    /** listMatchingResourceStacks */
    public Map<ResourceLocation, List<Resource>> m_246760_(ResourceManager manager) {
        return manager.m_214160_(prefix, location -> location.m_135815_().endsWith(extension));
    }
}
