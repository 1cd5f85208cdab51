// Stand-in host's data loading: the data registries and the tags, read from data/ on the class path as a server reads its data packs.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;
import net.minecraft.core.Registry;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.registries.ForgeRegistries;

public final class StandInData {
    private StandInData() {
    }

    /** One data file: its namespace, its path below the folder, and its JSON. */
    public record Entry(String namespace, String path, JsonObject json) {
        public ResourceLocation id() {
            return new ResourceLocation(namespace, path);
        }
    }

    /** The data registries a server loads from data packs. */
    public static List<Registry<?>> loadDataRegistries() {
        Registry<DamageType> damageTypes = new Registry<>(Registries.f_268580_);
        for (Entry entry : read("damage_type")) {
            // Only message_id and exhaustion are read, so the file's scaling, effects and
            // death_message_type are dropped. Minecraft's loader decodes all of them and requires
            // scaling.
            damageTypes.register(entry.id(), new DamageType(entry.json().get("message_id").getAsString(),
                    entry.json().get("exhaustion").getAsFloat()));
        }
        Registry<SlashBladeDefinition> namedBlades = new Registry<>(SlashBladeDefinition.REGISTRY_KEY);
        for (Entry entry : read("slashblade/named_blades")) namedBlades.register(entry.id(), new SlashBladeDefinition(entry.id()));
        Registry<Biome> biomes = new Registry<>(Registries.f_256952_);
        // The biome file's contents are not read, and every biome is built the same. Minecraft
        // instead decodes each biome's climate, effects and generation settings from its file.
        for (Entry entry : read("worldgen/biome")) biomes.register(entry.id(), new Biome());
        // No data pack in the stand-in world holds template pools; the registry is there for those that add them.
        Registry<StructureTemplatePool> templatePools = new Registry<>(Registries.f_256948_);
        return List.of(damageTypes, namedBlades, biomes, templatePools);
    }

    /**
     * The dimensions under data/<namespace>/dimension/, each naming a dimension type under dimension_type/
     * (its coordinate_scale is read, and has_ceiling, min_y and height when given, else the overworld's) and
     * a generator: a flat one (minecraft:flat) whose settings give the biome and the layers, or one whose settings
     * give the sea_level and whose biome source is a fixed biome.
     */
    public static Map<ResourceKey<Level>, LevelStem> loadDimensions(RegistryAccess access) {
        Map<ResourceLocation, DimensionType> types = new LinkedHashMap<>();
        for (Entry entry : read("dimension_type")) {
            JsonObject json = entry.json();
            // A missing has_ceiling, min_y or height falls back to a default here, whereas
            // Minecraft's dimension type codec rejects a file that lacks any of them. The file's
            // other fields are not read.
            types.put(entry.id(), new DimensionType(json.get("coordinate_scale").getAsDouble(),
                    json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean(),
                    json.has("min_y") ? json.get("min_y").getAsInt() : -64, json.has("height") ? json.get("height").getAsInt() : 384));
        }
        Registry<Biome> biomes = access.m_175515_(Registries.f_256952_);
        Map<ResourceKey<Level>, LevelStem> stems = new LinkedHashMap<>();
        for (Entry entry : read("dimension")) {
            DimensionType type = types.get(new ResourceLocation(entry.json().get("type").getAsString()));
            if (type == null) throw new IllegalStateException("Dimension " + entry.id() + " names a missing type");
            JsonObject generator = entry.json().getAsJsonObject("generator");
            if (generator.has("type") && generator.get("type").getAsString().equals("minecraft:flat")) {
                JsonObject settings = generator.getAsJsonObject("settings");
                Holder<Biome> biome = biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(settings.get("biome").getAsString())));
                List<BlockState> layers = new ArrayList<>();
                for (JsonElement layer : settings.getAsJsonArray("layers")) {
                    Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(layer.getAsJsonObject().get("block").getAsString()));
                    if (block == null) throw new IllegalStateException("Dimension " + entry.id() + " names a missing block " + layer);
                    for (int i = 0; i < layer.getAsJsonObject().get("height").getAsInt(); i++) layers.add(block.m_49966_());
                }
                stems.put(ResourceKey.m_135785_(Registries.f_256858_, entry.id()), new LevelStem(type, new FlatLevelSource(biome, layers)));
                continue;
            }
            JsonObject source = generator.getAsJsonObject("biome_source");
            if (!source.get("type").getAsString().equals("minecraft:fixed")) {
                throw new IllegalStateException("Dimension " + entry.id() + ": the stand-in reads only a fixed biome source");
            }
            Holder<Biome> biome = biomes.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(source.get("biome").getAsString())));
            // The settings must be written inline as an object here. Minecraft also accepts a
            // string naming a noise settings preset, which getAsJsonObject rejects by throwing.
            int seaLevel = generator.getAsJsonObject("settings").get("sea_level").getAsInt();
            stems.put(ResourceKey.m_135785_(Registries.f_256858_, entry.id()), new LevelStem(type, new ChunkGenerator(seaLevel, biome)));
        }
        return stems;
    }

    /** The folder under data/<namespace>/ that holds a registry's tags. */
    public static String tagDirectory(ResourceKey<?> registry) {
        // Only the path of the registry's name is used, so a registry outside the minecraft
        // namespace has its tags read from tags/<path>. Forge reads such a registry's tags from
        // tags/<namespace>/<path>.
        String path = registry.m_135782_().m_135815_();
        return switch (path) {
            case "block", "item", "entity_type", "fluid", "game_event" -> "tags/" + path + "s";
            default -> "tags/" + path;
        };
    }

    /** Reads every registry's tags; a tag naming a missing entry or tag (unless not required) is left out. */
    public static void loadTags(RegistryAccess access) {
        for (Registry<?> registry : access.registries()) {
            Map<ResourceLocation, List<JsonElement>> declared = new LinkedHashMap<>();
            for (Entry entry : read(tagDirectory(registry.key()))) {
                List<JsonElement> values = declared.computeIfAbsent(entry.id(), id -> new ArrayList<>());
                if (entry.json().has("replace") && entry.json().get("replace").getAsBoolean()) values.clear();
                entry.json().getAsJsonArray("values").forEach(values::add);
            }
            Map<ResourceLocation, Set<ResourceLocation>> resolved = new LinkedHashMap<>();
            for (ResourceLocation tag : declared.keySet()) {
                Set<ResourceLocation> members = resolve(registry, declared, tag, new LinkedHashSet<>());
                if (members != null) resolved.put(tag, members);
            }
            registry.bindTags(resolved);
        }
    }

    private static Set<ResourceLocation> resolve(Registry<?> registry, Map<ResourceLocation, List<JsonElement>> declared,
                                                 ResourceLocation tag, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) throw new IllegalStateException("Tag " + tag + " includes itself");
        Set<ResourceLocation> members = new LinkedHashSet<>();
        for (JsonElement value : declared.get(tag)) {
            String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            boolean required = !value.isJsonObject() || !value.getAsJsonObject().has("required")
                    || value.getAsJsonObject().get("required").getAsBoolean();
            Set<ResourceLocation> found;
            if (id.startsWith("#")) {
                ResourceLocation nested = new ResourceLocation(id.substring(1));
                found = declared.containsKey(nested) ? resolve(registry, declared, nested, visiting) : null;
            } else {
                ResourceLocation entry = new ResourceLocation(id);
                found = registry.ids().contains(entry) ? Set.of(entry) : null;
            }
            if (found != null) {
                members.addAll(found);
            } else if (required) {
                System.err.println("[standin] tag " + tag + " in " + registry.key().m_135782_() + " is missing " + id + "; left out");
                visiting.remove(tag);
                return null;
            }
        }
        visiting.remove(tag);
        return members;
    }

    /** Every JSON file under data/<namespace>/<folder>/ on the class path, in class path order. */
    public static List<Entry> read(String folder) {
        // Files with the same id in two class path entries are all returned and all registered.
        // Minecraft's registry loading keeps only the top pack's file, and only tag files from all
        // packs are merged.
        List<Entry> entries = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                if (!url.getProtocol().equals("jar")) {
                    readData(Path.of(url.toURI()), folder, entries);
                    continue;
                }
                // A jar already open elsewhere is read through its open file system and left open.
                URI jar = URI.create(url.toString().substring(0, url.toString().indexOf("!/")));
                FileSystem files;
                boolean owned = true;
                try {
                    files = FileSystems.newFileSystem(jar, Map.of());
                } catch (FileSystemAlreadyExistsException open) {
                    files = FileSystems.getFileSystem(jar);
                    owned = false;
                }
                try {
                    readData(files.getPath("/data"), folder, entries);
                } finally {
                    if (owned) files.close();
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (URISyntaxException error) {
            throw new IllegalStateException(error);
        }
        return entries;
    }

    private static void readData(Path data, String folder, List<Entry> entries) throws IOException {
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.sorted().toList()) {
                Path root = namespace.resolve(folder);
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        String path = root.relativize(file).toString().replace('\\', '/');
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            entries.add(new Entry(namespace.getFileName().toString().replace("/", ""),
                                    path.substring(0, path.length() - ".json".length()),
                                    JsonParser.parseReader(reader).getAsJsonObject()));
                        }
                    }
                }
            }
        }
    }
}
