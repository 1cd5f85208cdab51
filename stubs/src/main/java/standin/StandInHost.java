// Stand-in host: loads the mods found on the class path the way Forge does, and no more (not Forge's loader).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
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
import java.util.UUID;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.joml.Matrix4f;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

public final class StandInHost {
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);
    private static final String GAME_TEST_HOLDER = Type.getDescriptor(GameTestHolder.class);
    private static StandInHost loaded;

    private final Dist dist;
    private final Path gameDir;
    private final List<String> log = new ArrayList<>();
    private final List<Object> mods = new ArrayList<>();
    private final List<String> mixinConfigs = new ArrayList<>();
    private final List<PreparableReloadListener> clientReloadListeners = new ArrayList<>();
    private final Set<Class<?>> gameTestHolders = new LinkedHashSet<>();
    private final List<GameTestRunner.TestFunction> gameTests = new ArrayList<>();
    private MinecraftServer server;

    /** The field of view, in degrees, and the far plane of the stand-in client's frames (16 chunks of view distance). */
    private static final float FOV = 70.0F;
    private static final float FAR = 16 * 16 * 4;

    /** The vanilla holders whose entries the stand-in registries start with, as Minecraft's bootstrap loads them. */
    private static final String[] VANILLA = {
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.enchantment.Enchantments",
        "net.minecraft.world.item.crafting.RecipeType",
    };

    /** The other mods' stand-in mod classes, constructed before the mods on the class path as Forge would load them. */
    private static final String[] STAND_IN_MODS = {
        "net.minecraftforge.common.ForgeMod",
        "mods.flammpfeil.slashblade.SlashBlade",
        "dev.shadowsoffire.attributeslib.AttributesLib",
        "org.confluence.terra_curio.TerraCurio",
        "com.dinzeer.sjapadder.SjapAdder",
        "net.tracen.umapyoi.Umapyoi",
        "cn.mmf.tls.TLS",
        "org.confluence.terraentity.TerraEntity",
        "earth.terrarium.adastra.AdAstra",
        "twilightforest.TwilightForestMod",
    };

    private StandInHost(Dist dist, Path gameDir) {
        this.dist = dist;
        this.gameDir = gameDir;
    }

    /**
     * Loads the mods once per process, as a game does, with the working directory as the game directory.
     * A second call with the other side is refused: the mods' static state already belongs to the first.
     */
    public static synchronized StandInHost load(Dist dist) {
        if (loaded != null) {
            if (loaded.dist != dist) throw new IllegalStateException("Already loaded as " + loaded.dist);
            return loaded;
        }
        StandInHost host = new StandInHost(dist, Path.of("").toAbsolutePath());
        loaded = host;
        try {
            host.run();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
        return host;
    }

    public Path gameDir() {
        return gameDir;
    }

    public IEventBus modBus() {
        return FMLJavaModLoadingContext.get().getModEventBus();
    }

    public List<Object> mods() {
        return Collections.unmodifiableList(mods);
    }

    public List<String> mixinConfigs() {
        return Collections.unmodifiableList(mixinConfigs);
    }

    public List<String> log() {
        return Collections.unmodifiableList(log);
    }

    private void report(String line) {
        log.add(line);
        System.out.println("[standin] " + line);
    }

    private void run() throws IOException, ReflectiveOperationException {
        FMLEnvironment.dist = dist;
        // These versions are fixed strings here, while Forge reports the versions of the Minecraft
        // and Forge actually installed; any mod that checks them always sees these two values.
        ModList.get().add("minecraft", "1.20.1");
        ModList.get().add("forge", "47.2.0");
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream standIns = loader.getResourceAsStream("standin/mods.txt")) {
            if (standIns != null) {
                for (String line : new String(standIns.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    String[] idAndVersion = line.trim().split("\\s+");
                    if (idAndVersion.length == 2 && !line.startsWith("#")) ModList.get().add(idAndVersion[0], idAndVersion[1]);
                }
            }
        }
        for (String vanilla : VANILLA) Class.forName(vanilla, true, loader);
        for (String standIn : STAND_IN_MODS) {
            Class.forName(standIn, true, loader).getDeclaredConstructor().newInstance();
            report("constructed stand-in mod " + standIn);
        }
        List<URL> modFiles = Collections.list(loader.getResources("META-INF/mods.toml"));
        for (URL modsToml : modFiles) {
            loadModFile(loader, modsToml);
        }
        registerAll();
        createAttributes();
        Path configDir = gameDir.resolve("config");
        for (ModConfig config : ModLoadingContext.get().configs()) {
            if (config.getType() == ModConfig.Type.SERVER || (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT)) continue;
            config.load(configDir);
            modBus().post(new ModConfigEvent.Loading(config));
            report("config " + config.getFileName() + " (" + config.getType() + ") loaded from " + config.getFullPath());
        }
        dispatch(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) dispatch(new FMLClientSetupEvent());
        if (dist == Dist.CLIENT) {
            RegisterClientReloadListenersEvent reloadListeners = new RegisterClientReloadListenersEvent();
            modBus().post(reloadListeners);
            clientReloadListeners.addAll(reloadListeners.listeners());
            report(clientReloadListeners.size() + " client reload listener(s) registered");
            modBus().post(new EntityRenderersEvent.RegisterRenderers());
            ModelEvent.RegisterAdditional additionalModels = new ModelEvent.RegisterAdditional();
            modBus().post(additionalModels);
            additionalModels.models().forEach(Minecraft.m_91087_().m_91304_()::bake);
            report("entity renderers registered; additional models baked: " + additionalModels.models());
            modBus().post(new RegisterGuiOverlaysEvent());
            modBus().post(new RegisterDimensionSpecialEffectsEvent());
            modBus().post(new RegisterItemDecorationsEvent());
            report("GUI overlays registered: " + ForgeGui.overlays().keySet());
        }
        dispatch(new FMLLoadCompleteEvent());
        gameTests.addAll(GameTestRunner.register(gameTestHolders));
        for (GameTestRunner.TestFunction test : gameTests) {
            report("game test " + test.name() + " (template " + test.template() + ", batch " + test.batch() + ")");
        }
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            for (Class<?> message : channel.registeredMessages()) {
                report("packet " + message.getName() + " on " + channel.getName());
            }
        }
        // Only ServerStartedEvent is posted, straight after loading with no world chosen, whereas
        // Forge first posts ServerAboutToStartEvent and ServerStartingEvent while a world loads;
        // handlers of those two events never run under this host.
        server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        report("server started with " + server.m_129783_());
        if (dist == Dist.CLIENT) joinClient();
    }

    /** NewRegistryEvent, then RegisterEvent once per registry; prints each registry's ids. */
    private void registerAll() {
        modBus().post(new NewRegistryEvent());
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.registries()) {
            modBus().post(new RegisterEvent(registry));
            report("registry " + registry.getRegistryName() + ": " + registry.getKeys().stream().map(Object::toString).sorted().toList());
        }
    }

    /** EntityAttributeCreationEvent for the mods' types, then EntityAttributeModificationEvent over every type. */
    private void createAttributes() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new LinkedHashMap<>();
        modBus().post(new EntityAttributeCreationEvent(created));
        created.forEach(DefaultAttributes::put);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        DefaultAttributes.all().forEach((type, supplier) -> builders.put(type, new AttributeSupplier.Builder(supplier)));
        modBus().post(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.m_22265_()));
    }

    /** The stand-in server started once loading is done. */
    public MinecraftServer server() {
        return server;
    }

    /** The server's overworld, where tests and the start act. */
    public ServerLevel overworld() {
        return server.m_129783_();
    }

    /**
     * The client joins the server's overworld: its level shows the server level's time, blocks and entities (the
     * stand-in sends no copies), and its player stands at the spawn point; then the client logs in.
     */
    private void joinClient() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(overworld());
        // The profile gets a fresh random UUID and the fixed name "Player" on each run, whereas a
        // real client takes its profile from the account that logged in.
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, new GameProfile(UUID.randomUUID(), "Player"));
        BlockPos spawn = overworld().m_220360_();
        minecraft.f_91074_.m_6034_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D);
        report("client joined " + overworld() + " at " + spawn);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Runs server ticks; on the client each is followed by a client tick and a frame. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (dist != Dist.CLIENT) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            // Exactly one frame follows each client tick here, whereas a real client draws frames
            // at its own rate, often several per tick, with the partial tick varying between them.
            frame();
        }
    }

    /**
     * One frame of the client, drawn from its player's eyes on a cleared screen: the level's AFTER_PARTICLES stage (the
     * stand-in draws no blocks, entities or particles of its own), then the HUD's overlays. RenderTickEvent is not posted:
     * the mod's handlers of it only bake canvases through OpenGL, which needs a context this host lacks.
     */
    public void frame() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        BufferUploader.clearFrame();
        float partialTick = minecraft.m_91296_();
        Camera camera = minecraft.f_91063_.m_109153_();
        camera.m_90575_(minecraft.f_91073_, minecraft.f_91074_, false, false, partialTick);
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));
        pose.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        RenderTarget window = minecraft.m_91385_();
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(FOV), window.f_83915_ / (float) window.f_83916_,
                0.05F, FAR);
        Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), projection);
        Vec3 eyes = camera.m_90583_();
        frustum.m_113002_(eyes.f_82479_, eyes.f_82480_, eyes.f_82481_);
        // Only the AFTER_PARTICLES stage is posted, whereas Forge posts each RenderLevelStageEvent
        // stage in order every frame (sky, the block layers, entities, and so on), so handlers
        // that check for any other stage do nothing here.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection,
                partialTick, camera, frustum));
        new ForgeGui().m_280421_(new GuiGraphics(MultiBufferSource.m_109898_(new BufferBuilder(256))), partialTick);
    }

    /** Runs every registered game test as Forge's game-test server does and prints each result and "N passed, N failed". */
    public List<GameTestRunner.Result> runGameTests() {
        List<GameTestRunner.Result> results = GameTestRunner.run(this, gameTests);
        for (GameTestRunner.Result result : results) {
            report("game test " + result.name() + (result.passed() ? " passed" : " failed: " + result.message()));
        }
        long passed = results.stream().filter(GameTestRunner.Result::passed).count();
        report(passed + " passed, " + (results.size() - passed) + " failed");
        return results;
    }

    /** Re-reads every loaded config file, as Forge's file watcher does after an edit, and posts Reloading. */
    public void reloadConfigs() throws IOException {
        Path configDir = gameDir.resolve("config");
        for (ModConfig config : ModLoadingContext.get().configs()) {
            if (config.getFullPath() == null) continue;
            // Each config with a file is reloaded and gets a Reloading event, whereas Forge's file
            // watcher reloads only the file that was edited.
            config.load(configDir);
            modBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    /**
     * Runs every registered client reload listener over the given resources, as the client does
     * when resource packs load or change, and waits for them to finish.
     */
    public void reloadClientResources(ResourceManager resources) {
        PreparableReloadListener.PreparationBarrier barrier = java.util.concurrent.CompletableFuture::completedFuture;
        net.minecraft.client.Minecraft.m_91087_().setResourceManager(resources);
        for (PreparableReloadListener listener : clientReloadListeners) {
            // The barrier completes at once and each listener is joined before the next one
            // starts, so every listener prepares and applies in turn. In the client, all listeners
            // finish preparing before any of them applies, and they run on background and main
            // executors with real profilers instead of null.
            listener.m_5540_(barrier, resources, null, null, Runnable::run, Runnable::run).join();
        }
        modBus().post(new RegisterShadersEvent(resources));
    }

    private void dispatch(ParallelDispatchEvent event) {
        modBus().post(event);
        event.runQueuedWork();
    }

    private void loadModFile(ClassLoader loader, URL modsToml) throws IOException, ReflectiveOperationException {
        Config description;
        try (Reader reader = new java.io.InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            description = new TomlParser().parse(reader);
        }
        List<Config> declared = description.get("mods");
        // Only the first [[mods]] entry of each mods.toml is read, whereas Forge loads every entry
        // a file declares; every @Mod class in this file is constructed under that first modId,
        // whatever its annotation's value says.
        String modId = declared.get(0).get("modId");
        ModList.get().add(modId, String.valueOf(declared.get(0).<Object>get("version")));
        try (FileSystem jar = openRoot(modsToml); Stream<Path> files = Files.walk(root(modsToml, jar))) {
            Path root = root(modsToml, jar);
            readManifest(root);
            List<ClassNode> classes = new ArrayList<>();
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                classes.add(node);
            }
            for (ClassNode node : classes) {
                AnnotationNode mod = annotation(node, MOD);
                if (mod == null) continue;
                Class<?> type = Class.forName(Type.getObjectType(node.name).getClassName(), true, loader);
                ModLoadingContext.get().setActiveModId(modId);
                mods.add(type.getDeclaredConstructor().newInstance());
                report("constructed mod " + value(mod, "value", modId) + " (" + type.getName() + ")");
            }
            for (ClassNode node : classes) {
                AnnotationNode subscriber = annotation(node, SUBSCRIBER);
                if (subscriber == null) continue;
                String target = value(subscriber, "modid", "");
                if (!target.isEmpty() && !target.equals(modId)) continue;
                List<?> sides = value(subscriber, "value", List.of(new String[]{"", "CLIENT"}, new String[]{"", "DEDICATED_SERVER"}));
                if (sides.stream().noneMatch(side -> ((String[]) side)[1].equals(dist.name()))) continue;
                String[] bus = value(subscriber, "bus", new String[]{"", "FORGE"});
                Class<?> type = Class.forName(Type.getObjectType(node.name).getClassName(), true, loader);
                (bus[1].equals("MOD") ? modBus() : MinecraftForge.EVENT_BUS).register(type);
                report("subscriber " + type.getName() + " on the " + bus[1] + " bus");
            }
            for (ClassNode node : classes) {
                if (annotation(node, GAME_TEST_HOLDER) != null) {
                    gameTestHolders.add(Class.forName(Type.getObjectType(node.name).getClassName(), true, loader));
                }
            }
        }
    }

    private void readManifest(Path root) throws IOException {
        Path manifestFile = root.resolve("META-INF/MANIFEST.MF");
        if (!Files.exists(manifestFile)) return;
        try (InputStream in = Files.newInputStream(manifestFile)) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            if (configs == null) return;
            for (String config : configs.split(",")) {
                mixinConfigs.add(config.trim());
                report("mixin config " + config.trim());
            }
        }
    }

    private static FileSystem openRoot(URL modsToml) throws IOException {
        if (!modsToml.getProtocol().equals("jar")) return null;
        String jar = modsToml.toString().substring("jar:".length(), modsToml.toString().indexOf("!/"));
        try {
            return FileSystems.newFileSystem(Path.of(new java.net.URI(jar)), Map.of());
        } catch (URISyntaxException error) {
            throw new IOException(error);
        }
    }

    private static Path root(URL modsToml, FileSystem jar) throws IOException {
        if (jar != null) return jar.getPath("/");
        try {
            return Path.of(modsToml.toURI()).getParent().getParent();
        } catch (URISyntaxException error) {
            throw new IOException(error);
        }
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        for (AnnotationNode annotation : node.visibleAnnotations) {
            if (annotation.desc.equals(descriptor)) return annotation;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode annotation, String name, T fallback) {
        if (annotation.values == null) return fallback;
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return (T) annotation.values.get(i + 1);
        }
        return fallback;
    }

    /**
     * Starts the mods. Flags: --server loads as a dedicated server (the default is the client);
     * --show CLASS prints the public static fields of a loaded class after loading; --gametest then runs every
     * registered game test.
     */
    public static void main(String[] args) throws Exception {
        Dist dist = Dist.CLIENT;
        List<String> shown = new ArrayList<>();
        boolean gameTest = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--server" -> dist = Dist.DEDICATED_SERVER;
                case "--show" -> shown.add(args[++i]);
                case "--gametest" -> gameTest = true;
                default -> throw new IllegalArgumentException("Unknown flag " + args[i]);
            }
        }
        StandInHost host = load(dist);
        for (String name : shown) {
            for (Field field : Class.forName(name).getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    System.out.println(name.substring(name.lastIndexOf('.') + 1) + "." + field.getName() + " = " + field.get(null));
                }
            }
        }
        System.out.println("[standin] loaded " + host.mods().size() + " mod(s) as " + dist);
        if (gameTest) host.runGameTests();
    }
}
