// Stand-in host's game-test server: registers the game tests of GameTestHolder classes and runs them as Forge's game-test server does.
package standin;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

public final class GameTestRunner {
    /** Blocks of air left between two test areas. */
    private static final int SPACING = 8;
    /** Where the first test area starts, clear of where the rest of the world is used. */
    private static final int FIRST_AREA_X = 4096;

    /** A registered game test: its name, its structure template, its batch and its time limit. */
    public record TestFunction(String name, ResourceLocation template, String batch, int timeoutTicks, Method method) {
    }

    /** How a test ended: passed, or failed with the reason. */
    public record Result(String name, boolean passed, String message) {
    }

    /** A structure template: its size and its blocks, relative to its corner. */
    private record Template(BlockPos size, Map<BlockPos, Block> blocks) {
    }

    private GameTestRunner() {
    }

    /**
     * Each static method marked GameTest in the classes, named <class>.<method> in lower case as Forge names them;
     * its template is namespaced by the class's GameTestHolder and starts with the class's name unless
     * PrefixGameTestTemplate (on the method, else on the class) says not to.
     */
    static List<TestFunction> register(Collection<Class<?>> holders) {
        List<TestFunction> tests = new ArrayList<>();
        for (Class<?> holder : holders) {
            GameTestHolder namespace = holder.getAnnotation(GameTestHolder.class);
            String className = holder.getSimpleName().toLowerCase(Locale.ROOT);
            for (Method method : holder.getDeclaredMethods()) {
                // Rotation steps, setup ticks, attempts, required successes and the required flag
                // of GameTest are not read here: each test runs once, unrotated, its method called
                // at once and every failure counted.
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null || !Modifier.isStatic(method.getModifiers())) continue;
                String name = className + "." + method.getName().toLowerCase(Locale.ROOT);
                PrefixGameTestTemplate prefix = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                        ? method.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
                String template = test.m_177046_().isEmpty() ? name
                        : prefix == null || prefix.value() ? className + "." + test.m_177046_() : test.m_177046_();
                if (!template.contains(":") && namespace != null) template = namespace.value() + ":" + template;
                tests.add(new TestFunction(name, new ResourceLocation(template), test.m_177043_(), test.m_177042_(), method));
            }
        }
        return tests;
    }

    /**
     * Runs the tests batch by batch, in the order their batches were first registered. The tests of a batch run at
     * the same time, each in its own fresh area (its template placed in a row beside the others'): each test's
     * method runs, then each server tick moves every running test on one tick, until it succeeds, a check fails or
     * its time runs out. A finished batch's areas are cleared of the entities left in them.
     */
    static List<Result> run(StandInHost host, List<TestFunction> tests) {
        ServerLevel level = host.overworld();
        Map<String, List<TestFunction>> batches = new LinkedHashMap<>();
        for (TestFunction test : tests) batches.computeIfAbsent(test.batch(), ignored -> new ArrayList<>()).add(test);
        List<Result> results = new ArrayList<>();
        int x = FIRST_AREA_X;
        int y = level.m_220360_().m_123342_();
        // Methods marked BeforeBatch or AfterBatch are never called here, unlike in Minecraft's
        // game-test runner.
        for (List<TestFunction> batch : batches.values()) {
            Map<TestFunction, GameTestHelper> running = new LinkedHashMap<>();
            List<AABB> areas = new ArrayList<>();
            for (TestFunction test : batch) {
                Template template = template(test.template());
                BlockPos origin = new BlockPos(x, y, 0);
                x += template.size().m_123341_() + SPACING;
                template.blocks().forEach((at, block) -> level.m_46597_(at.m_7918_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_()), block.m_49966_()));
                areas.add(new AABB(origin.m_123341_(), origin.m_123342_(), origin.m_123343_(), origin.m_123341_() + template.size().m_123341_(),
                        origin.m_123342_() + template.size().m_123342_(), origin.m_123343_() + template.size().m_123343_()));
                running.put(test, new GameTestHelper(level, origin));
            }
            for (TestFunction test : batch) {
                GameTestHelper helper = running.get(test);
                String failure = call(() -> test.method().invoke(null, helper));
                if (failure != null || helper.succeeded()) {
                    results.add(new Result(test.name(), failure == null, failure));
                    running.remove(test);
                }
            }
            while (!running.isEmpty()) {
                host.tick(1);
                for (TestFunction test : List.copyOf(running.keySet())) {
                    GameTestHelper helper = running.get(test);
                    String failure = call(helper::advance);
                    if (failure == null && !helper.succeeded() && helper.tick() >= test.timeoutTicks()) {
                        failure = "timed out after " + test.timeoutTicks() + " ticks";
                    }
                    if (failure != null || helper.succeeded()) {
                        results.add(new Result(test.name(), failure == null, failure));
                        running.remove(test);
                    }
                }
            }
            for (AABB area : areas) level.m_6443_(Entity.class, area, entity -> !(entity instanceof Player)).forEach(Entity::m_146870_);
        }
        return results;
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Runs a step of a test; returns why it failed, or null. */
    private static String call(Step step) {
        try {
            step.run();
            return null;
        } catch (InvocationTargetException error) {
            return describe(error.getCause());
        } catch (Exception | AssertionError error) {
            return describe(error);
        }
    }

    private static String describe(Throwable error) {
        return error.getMessage() == null ? error.toString() : error.getClass().getSimpleName() + ": " + error.getMessage();
    }

    /** Reads data/<namespace>/structures/<path>.nbt from the class path, as the server's structure manager does. */
    private static Template template(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing structure template " + id + " (" + path + ")");
            DataInputStream data = new DataInputStream(new GZIPInputStream(in));
            if (data.readByte() != 10) throw new IOException("Not a compound: " + path);
            data.readUTF();
            @SuppressWarnings("unchecked")
            Map<String, Object> root = (Map<String, Object>) read(data, 10);
            List<?> size = (List<?>) root.get("size");
            List<?> palette = (List<?>) root.getOrDefault("palette", List.of());
            Map<BlockPos, Block> blocks = new LinkedHashMap<>();
            for (Object entry : (List<?>) root.getOrDefault("blocks", List.of())) {
                Map<?, ?> block = (Map<?, ?>) entry;
                List<?> pos = (List<?>) block.get("pos");
                // Unlike the server's structure manager, only each block's name is read; its state
                // properties, block entity data and the template's entities are dropped, so
                // default states are placed.
                String name = (String) ((Map<?, ?>) palette.get((Integer) block.get("state"))).get("Name");
                blocks.put(new BlockPos((Integer) pos.get(0), (Integer) pos.get(1), (Integer) pos.get(2)),
                        ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name)));
            }
            return new Template(new BlockPos((Integer) size.get(0), (Integer) size.get(1), (Integer) size.get(2)), blocks);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** One NBT value of the type: numbers, strings, lists, arrays and compounds as plain Java values. */
    private static Object read(DataInput in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                yield bytes;
            }
            case 8 -> in.readUTF();
            case 9 -> {
                int elementType = in.readByte();
                int length = in.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < length; i++) list.add(read(in, elementType));
                yield list;
            }
            case 10 -> {
                Map<String, Object> compound = new LinkedHashMap<>();
                for (int entryType = in.readByte(); entryType != 0; entryType = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, read(in, entryType));
                }
                yield compound;
            }
            case 11 -> {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                yield ints;
            }
            case 12 -> {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                yield longs;
            }
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
