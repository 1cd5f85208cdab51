// Stand-in host part: a client resource manager over pack folders, each laid out as assets/<namespace>/<path> (not Minecraft's).
package standin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class PackFolders implements ResourceManager {
    /** Lowest pack first: a later pack's file hides an earlier pack's file at the same location. */
    private final List<Path> packs;

    public PackFolders(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        m_214160_(folder, filter).forEach((location, stack) -> found.put(location, stack.get(stack.size() - 1)));
        return found;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> m_214160_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> found = new TreeMap<>();
        for (Path pack : packs) {
            Path assets = pack.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path root = namespace.resolve(folder);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        // Files ending in .mcmeta are listed here as resources of their own.
                        // Minecraft's resource manager instead attaches each one to the file it
                        // describes and leaves it out of the listing.
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = folder + "/" + root.relativize(file).toString().replace('\\', '/');
                            ResourceLocation location = new ResourceLocation(namespace.getFileName().toString(), path);
                            if (filter.test(location)) found.computeIfAbsent(location, key -> new ArrayList<>()).add(resource(pack, file));
                        }
                    }
                }
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
        return new LinkedHashMap<>(found);
    }

    @Override
    public Resource m_215593_(ResourceLocation location) throws IOException {
        for (int index = packs.size() - 1; index >= 0; index--) {
            Path file = packs.get(index).resolve("assets").resolve(location.m_135827_()).resolve(location.m_135815_());
            if (Files.isRegularFile(file)) return resource(packs.get(index), file);
        }
        throw new FileNotFoundException(location.toString());
    }

    private static Resource resource(Path pack, Path file) {
        return new Resource(pack.getFileName().toString(), () -> Files.newInputStream(file));
    }
}
