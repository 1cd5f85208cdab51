// Stand-in for Minecraft's ResourceManager: only what slashblade_sendims calls (not the real interface).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    /** listResources: the top pack's resource for each location under the folder that the filter accepts. */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);

    /** listResourceStacks: every pack's resource for each location, lowest pack first. */
    Map<ResourceLocation, List<Resource>> m_214160_(String folder, Predicate<ResourceLocation> filter);

    /** open: the top pack's resource at the location, opened */
    default InputStream m_215595_(ResourceLocation location) throws IOException {
        return m_215593_(location).m_215507_();
    }
}
