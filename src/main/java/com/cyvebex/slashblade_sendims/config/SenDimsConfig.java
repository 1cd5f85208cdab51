/*
 * Builds one Forge config spec for the mod in a static initializer, which pushes and pops nested
 * groups and keeps each defined entry in a public static final handle. The groups come in this
 * order: startup, performance (with health-bar, rendering and hud subgroups), the holy sword,
 * ritual and zenith visuals, structure quill, draconic, twilight progression and stargate autogen.
 * String and list entries are checked by three private validators for resource-id syntax and
 * key=value formats, while numeric entries rely on their range bounds. SPEC is built only after
 * every handle has been assigned, so the spec holds every entry defined here.
 */
package com.cyvebex.slashblade_sendims.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * All handles are assigned in the single static block, so initializing the class defines every
 * entry and builds SPEC at the same time.
 */
public final class SenDimsConfig {
    /**
     * Name of the TOML file meant for SPEC. This class only declares it and registers nothing
     * itself.
     */
    public static final String FILE_NAME = "slashblade_sendims.toml";
    /**
     * Built as the last step of the static block, after every handle below is defined. It also
     * contains the startup keys, which have no field of their own.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Single string checked by isResourceId, with sdbf:inside_the_end as the default.
     */
    public static final ForgeConfigSpec.ConfigValue<String> TARGET_DIMENSION;
    /**
     * Every element of the list is checked on its own by isResourceId, so one malformed id makes
     * the list fail validation.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CREATIVE_TAB_STRUCTURES;

    // Holy sword visuals.
    public static final ForgeConfigSpec.BooleanValue HOLY_SWORD_ENABLED;
    public static final ForgeConfigSpec.BooleanValue HOLY_SWORD_SKY_LIGHT;
    public static final ForgeConfigSpec.DoubleValue HOLY_SWORD_INTENSITY;
    public static final ForgeConfigSpec.IntValue HOLY_SWORD_MOTE_BUDGET;
    public static final ForgeConfigSpec.IntValue HOLY_SWORD_DETAIL_DISTANCE;

    // Shader visuals for the ritual effects.
    public static final ForgeConfigSpec.BooleanValue RITUAL_ENABLED;
    public static final ForgeConfigSpec.BooleanValue RITUAL_SCREEN_EFFECTS;
    public static final ForgeConfigSpec.DoubleValue RITUAL_INTENSITY;
    public static final ForgeConfigSpec.DoubleValue RITUAL_SHADER_PACK_GLOW;
    public static final ForgeConfigSpec.IntValue RITUAL_MAX_DISTANCE;
    public static final ForgeConfigSpec.IntValue RITUAL_CANVAS_RESOLUTION;

    // Visuals for the True Judgement Cut Slash Art.
    public static final ForgeConfigSpec.BooleanValue ZENITH_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ZENITH_SCREEN_EFFECTS;
    public static final ForgeConfigSpec.DoubleValue ZENITH_FLASH_INTENSITY;
    public static final ForgeConfigSpec.BooleanValue ZENITH_BLADE_ANIMATION;

    /**
     * Enum entry: the file stores one constant name of the health-bar enum, and ALL is the
     * default.
     */
    public static final ForgeConfigSpec.EnumValue<ClientPerformanceConfig.HealthBars> HEALTH_BARS;
    public static final ForgeConfigSpec.BooleanValue COMPACT_HEALTH_TEXT;
    public static final ForgeConfigSpec.BooleanValue ATTRIBUTE_ICONS;

    public static final ForgeConfigSpec.BooleanValue GRINDER_GEOMETRY;
    public static final ForgeConfigSpec.IntValue GRINDER_CACHE_MIB;
    public static final ForgeConfigSpec.BooleanValue SLASHBLADE_OBJ;
    public static final ForgeConfigSpec.IntValue CAMPFIRE_SMOKE_DISTANCE;
    public static final ForgeConfigSpec.IntValue SPAWNER_CLIENT_TICK_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue XAERO_WORLD_MAP_WRITE_RATE;
    public static final ForgeConfigSpec.BooleanValue QUEST_BACKGROUND;
    public static final ForgeConfigSpec.BooleanValue QUEST_TEXT;

    public static final ForgeConfigSpec.BooleanValue DRACONIC_ENERGY_CORE_BOUNDS;
    public static final ForgeConfigSpec.BooleanValue DRACONIC_TRANSPARENT_PASS;
    public static final ForgeConfigSpec.BooleanValue DRACONIC_MODEL_GEOMETRY;

    public static final ForgeConfigSpec.BooleanValue ID_CABLE_LIGHT;
    public static final ForgeConfigSpec.BooleanValue ID_CABLE_OVERLAY;

    public static final ForgeConfigSpec.BooleanValue YSM_PLAYER_SHADOWS;

    // Twilight Forest progression.
    public static final ForgeConfigSpec.BooleanValue TF_CASTLE_PORTAL;
    public static final ForgeConfigSpec.ConfigValue<String> TF_PEDESTAL_ADVANCEMENT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TF_BOSS_SPAWNER_GATES;
    public static final ForgeConfigSpec.IntValue TF_ACID_RAIN_SLOWNESS;
    public static final ForgeConfigSpec.IntValue TF_ACID_RAIN_MINING_FATIGUE;
    public static final ForgeConfigSpec.IntValue TF_ACID_RAIN_EFFECT_TICKS;
    public static final ForgeConfigSpec.BooleanValue TF_THORNS_BREAKABLE;

    public static final ForgeConfigSpec.BooleanValue STARGATE_AUTOGEN;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> STARGATE_AUTOGEN_EXCLUDED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> STARGATE_AUTOGEN_RINGS;
    public static final ForgeConfigSpec.ConfigValue<String> STARGATE_AUTOGEN_THEME_POOLS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // startup() pushes and pops its own group, which leaves the builder at top level before
        // performance is pushed here.
        startup(builder);
        builder.push("performance");
        builder.push("neat");
        HEALTH_BARS = builder
            .comment("Additional Neat visibility filter. Existing Neat filters still apply.")
            .defineEnum("healthBars", ClientPerformanceConfig.HealthBars.ALL);
        COMPACT_HEALTH_TEXT = builder
            .comment("Hide duplicate maximum HP and percentage fields; keep current HP.")
            .define("compactHealthText", false);
        ATTRIBUTE_ICONS = builder
            .comment("Show Neat mob-type icons. Armor remains controlled by Neat's showArmor.")
            .define("attributeIcons", true);
        // Pops only the neat level; performance stays open so that rendering and hud nest inside
        // it.
        builder.pop();
        builder.push("rendering");
        GRINDER_GEOMETRY = builder.comment(
                "Cache static grinder sword geometry and streamline animated submission. False restores CCL rendering.")
            .define("draconicGrinderGeometry", true);
        // Range 0–16 MiB with a default of 2. Zero is the switch back to upstream rendering, not
        // an empty cache.
        GRINDER_CACHE_MIB = builder.comment(
                "Hard geometry-array budget per grinder renderer, including all idle poses. Zero uses upstream rendering.")
            .defineInRange("grinderCacheMiB", 2, 0, 16);
        SLASHBLADE_OBJ = builder.comment(
                "Reuse OBJ face math scratch data. Live vertices, UV, light and render override events are preserved.")
            .define("slashbladeObjSubmission", true);
        // Zero turns the distance cut-off off; any other value is a radius of 1–512 blocks,
        // default 64.
        CAMPFIRE_SMOKE_DISTANCE = builder.comment(
                "Campfires farther than this many blocks from the camera spawn no smoke. "
                    + "Vanilla campfire smoke ignores particle distance. Zero keeps vanilla.")
            .defineInRange("campfireSmokeDistance", 64, 0, 512);
        // Same scheme as campfire smoke: zero keeps vanilla, and the default of 64 matches the
        // vanilla draw distance quoted in the comment.
        SPAWNER_CLIENT_TICK_DISTANCE = builder.comment(
                "Spawners farther than this many blocks from the camera skip their client tick "
                    + "(mob spin and flame particles). Vanilla draws spawners within 64 blocks and "
                    + "spawns their particles within 32. Zero keeps vanilla.")
            .defineInRange("spawnerClientTickDistance", 64, 0, 512);
        // The upper bound equals the upstream rate of 1.0, so this multiplier can only slow
        // writing, down to one tenth.
        XAERO_WORLD_MAP_WRITE_RATE = builder.comment(
                "Xaero's World Map write speed and per-frame write budget multiplier. The minimap is "
                    + "unaffected. 1.0 keeps upstream behaviour.")
            .defineInRange("xaeroWorldMapWriteRate", 1.0D, 0.1D, 1.0D);
        DRACONIC_ENERGY_CORE_BOUNDS = builder.comment(
                "Give active energy cores a finite render box covering the core, stabilizers and beams, "
                    + "so cores outside the view are culled. The build guide keeps the infinite box.")
            .define("draconicEnergyCoreBounds", true);
        DRACONIC_TRANSPARENT_PASS = builder.comment(
                "Brandon's Core transparent pass checks the block entity renderer type before computing "
                    + "render bounds; block entities without a transparent renderer skip the bounds.")
            .define("draconicTransparentPass", true);
        DRACONIC_MODEL_GEOMETRY = builder.comment(
                "Write energy core, stabilizer and pylon meshes with CCL's own per-vertex math and format "
                    + "order, without the generic per-vertex pipeline, and reuse the pylon shell render "
                    + "type. False restores CCL rendering.")
            .define("draconicModelGeometry", true);
        ID_CABLE_LIGHT = builder.comment(
                "Integrated Dynamics cable light emission reads the cable's light levels once instead of "
                    + "six capability lookups. Applies to the client and its integrated server.")
            .define("integratedDynamicsCableLight", true);
        ID_CABLE_OVERLAY = builder.comment(
                "Skip the Integrated Dynamics cable block entity renderer when no part on the cable has "
                    + "an overlay renderer (display panels, omni-directional connectors).")
            .define("integratedDynamicsCableOverlay", true);
        // Default false, while every other boolean in the rendering group defaults to true.
        YSM_PLAYER_SHADOWS = builder.comment(
                "Render players in the shader shadow pass while Yes Steve Model is installed. False "
                    + "skips them there; without YSM or a shader pack nothing changes.")
            .define("ysmPlayerShadows", false);
        builder.pop();
        builder.push("hud");
        QUEST_BACKGROUND = builder.comment(
                "Batch UIQuest background slices; preserve the original stepped gradient and text/item ordering.")
            .define("questBackgroundBatching", true);
        QUEST_TEXT = builder.comment(
                "Cache immutable trimmed quest text by font, resource generation and width. Quest progress is never cached.")
            .define("questTrimmedTextCache", true);
        // pop(2) closes both hud and the enclosing performance group, so holySwordVisuals is
        // opened at top level next to performance.
        builder.pop(2);
        builder.push("holySwordVisuals");
        HOLY_SWORD_ENABLED = builder.comment("Enable Caliburn/Excalibur visual effects. Client visuals only.")
            .define("enabled", true);
        HOLY_SWORD_SKY_LIGHT = builder.comment("Show ceiling-clipped sword curtains and sky pillars.")
            .define("skyLight", true);
        HOLY_SWORD_INTENSITY = builder.comment("Effect opacity. Standard depth-tested emissive materials support shader packs.")
            .defineInRange("intensity", 1.0, 0.15, 1.5);
        // The default equals the maximum, so the budget can only be lowered; zero allows no motes
        // at all.
        HOLY_SWORD_MOTE_BUDGET = builder.comment("Maximum motes drawn across all holy sword casts. No dynamic lights.")
            .defineInRange("moteBudget", 768, 0, 768);
        // Lower bound 16 and upper bound 96 keep full detail for at least 16 blocks; the default
        // is 48.
        HOLY_SWORD_DETAIL_DISTANCE = builder.comment("Beyond this distance render only the main light silhouettes.")
            .defineInRange("detailDistance", 48, 16, 96);
        builder.pop();
        builder.push("ritualVisuals");
        RITUAL_ENABLED = builder.comment("Shader visuals for summoning, portal, map teleport and bedrock breaker rituals. Client visuals only.")
            .define("enabled", true);
        RITUAL_SCREEN_EFFECTS = builder.comment("Screen effects: teleport vortex, arrival flash and summon ripple.")
            .define("screenEffects", true);
        RITUAL_INTENSITY = builder.comment("Overall brightness of ritual visuals.")
            .defineInRange("intensity", 1.0D, 0.25D, 1.5D);
        RITUAL_SHADER_PACK_GLOW = builder
            .comment(
                "Baked halo strength while an Oculus shader pack is active; lower it if a shader pack's bloom overexposes the effects.")
            .defineInRange("shaderPackGlow", 1.0D, 0.0D, 1.0D);
        // Range 32–256 blocks, default 128; sky beams have their own 160-block limit named in the
        // comment.
        RITUAL_MAX_DISTANCE = builder.comment("Maximum distance for ritual visuals. Summon sky beams are visible up to 160 blocks.")
            .defineInRange("maxDistance", 128, 32, 256);
        RITUAL_CANVAS_RESOLUTION = builder.comment("Edge length of the magic circle canvas: 512, 1024 or 2048.")
            .defineInRange("canvasResolution", 1024, 512, 2048);
        builder.pop();
        builder.push("zenithVisuals");
        ZENITH_ENABLED = builder
            .comment(
                "Visuals for the True Judgement Cut Slash Art (world slashes and screen effects). "
                    + "Client visuals only; damage is unaffected.")
            .define("enabled", true);
        ZENITH_SCREEN_EFFECTS = builder
            .comment("Screen layer: cut lines, frozen frame and shattering. Shown to every player within 64 blocks of the cast.")
            .define("screenEffects", true);
        // Zero is inside the range, so the flashes can be turned off completely while the screen
        // effects stay on.
        ZENITH_FLASH_INTENSITY = builder
            .comment("Strength of the white flashes. Lower it, or set 0, if bright flashes are uncomfortable.")
            .defineInRange("flashIntensity", 1.0D, 0.0D, 1.0D);
        ZENITH_BLADE_ANIMATION = builder.comment(
                "Animate the shader-drawn rift on the Zenith Rift blade, guard and sheath. When off, one still frame is drawn.")
            .define("bladeAnimation", true);
        builder.pop();
        builder.push("structureQuill");
        // Several comment strings become separate comment lines in the file. Each element is
        // checked by isResourceId, and the default is a one-element list.
        CREATIVE_TAB_STRUCTURES = builder.comment(
                "Structure IDs whose preconfigured quills are shown in the creative mode tab.",
                "Tooltip translation keys are generated as structure.<namespace>.<path>.",
                "Changing this value requires a client restart.")
            .defineList("creativeTabStructures", List.of("minecraft:stronghold"), SenDimsConfig::isResourceId);
        builder.pop();
        builder.push("draconicEvolution");
        // Checked as a single resource id; a value with a space or upper-case letters fails the
        // ResourceLocation parse and is rejected.
        TARGET_DIMENSION = builder.comment(
                "The only dimension where Draconic Evolution chaos islands may affect world generation.",
                "Changing this value requires a server restart.")
            .define("targetDimension", "sdbf:inside_the_end", SenDimsConfig::isResourceId);
        builder.pop();
        builder.push("twilightProgression");
        TF_CASTLE_PORTAL = builder
            .comment(
                "Send players entering the Twilight Forest to the portal in the nearest Final Castle,"
                    + " and send them back to the portal they came from.")
            .define("finalCastlePortal", true);
        // The default is progress_naga, which is earlier than the lich advancement the comment
        // names as the mod's own default.
        TF_PEDESTAL_ADVANCEMENT = builder
            .comment(
                "Advancement a nearby player needs before a trophy pedestal removes the stronghold"
                    + " shields. Twilight Forest default: twilightforest:progress_lich.")
            .define(
                "trophyPedestalAdvancement", "twilightforest:progress_naga", SenDimsConfig::isResourceId);
        // isSpawnerGate splits each element at its first '=' and both halves must be resource ids.
        // For example, the hydra entry is gated on twilightforest:progress_labyrinth.
        TF_BOSS_SPAWNER_GATES = builder
            .comment(
                "Boss spawners only count nearby players who have the advancement. Format: "
                    + "<entity id>=<advancement id>.")
            .defineList(
                "bossSpawnerGates",
                List.of(
                    "twilightforest:minoshroom=twilightforest:mazebreaker",
                    "twilightforest:hydra=twilightforest:progress_labyrinth",
                    "twilightforest:naga=twilightforest:progress_hydra",
                    "twilightforest:knight_phantom=twilightforest:progress_trophy_pedestal",
                    "twilightforest:ur_ghast=twilightforest:progress_knights",
                    "twilightforest:lich=twilightforest:progress_ur_ghast",
                    "twilightforest:alpha_yeti=twilightforest:progress_lich",
                    "twilightforest:snow_queen=twilightforest:progress_yeti"),
                SenDimsConfig::isSpawnerGate);
        // Potion amplifier 0 is level I, so the default of 1 gives level II and 9 gives level X;
        // -1 lies below that scale and means off.
        TF_ACID_RAIN_SLOWNESS = builder
            .comment("Slowness amplifier added by the acid rain biome penalty. -1 disables it.")
            .defineInRange("acidRainSlowness", 1, -1, 9);
        TF_ACID_RAIN_MINING_FATIGUE = builder
            .comment("Mining Fatigue amplifier added by the acid rain biome penalty. -1 disables it.")
            .defineInRange("acidRainMiningFatigue", 1, -1, 9);
        // 20–1200 ticks is 1 to 60 seconds at 20 ticks per second. The default of 100 lasts 5
        // seconds, well past the one-second refresh.
        TF_ACID_RAIN_EFFECT_TICKS = builder
            .comment("Duration of those effects in ticks. The penalty is refreshed every second.")
            .defineInRange("acidRainEffectTicks", 100, 20, 1200);
        TF_THORNS_BREAKABLE = builder
            .comment(
                "Players can break Twilight Forest thorns instead of making them grow more thorns."
                    + " Hardness is set by the modpack.")
            .define("thornsBreakable", true);
        builder.pop();
        builder.push("stargateAutogen");
        STARGATE_AUTOGEN = builder
            .comment(
                "When a Stargate dials a solar system that has no Stargate, build one in the first"
                    + " eligible dimension of that system. Requires Stargate Journey.")
            .define("enabled", true);
        // Each element must be a resource id. The default lists two dimensions.
        STARGATE_AUTOGEN_EXCLUDED = builder
            .comment(
                "Dimensions that never receive a generated Stargate. Dimensions whose path ends in"
                    + " _orbit are always skipped.")
            .defineList(
                "excludedDimensions",
                List.of("ae2:spatial_storage", "sgjourney:destiny"),
                SenDimsConfig::isResourceId);
        // Each element is checked by isSearchRing. For example, minecraft:the_end=1100-1600 gives
        // the End a ring from 1100 to 1600 blocks.
        STARGATE_AUTOGEN_RINGS = builder
            .comment(
                "Search distance from the dimension origin in blocks. Format: <dimension>=<min>-<max>."
                    + " Other dimensions use 48-256.")
            .defineList(
                "searchRings",
                List.of("minecraft:the_end=1100-1600"),
                SenDimsConfig::isSearchRing);
        // The prefix itself must pass isResourceId; sdbf:stargate/autogen/ parses because '/' is
        // allowed in a path, trailing one included.
        STARGATE_AUTOGEN_THEME_POOLS = builder
            .comment(
                "Template pool prefix for themed pedestals. <prefix><namespace>/<path> is used for"
                    + " that dimension when it exists;",
                "otherwise the Stargate Journey pedestal, or the Pegasus Stargate for"
                    + " Pegasus-only systems.")
            .define("themePoolPrefix", "sdbf:stargate/autogen/", SenDimsConfig::isResourceId);
        builder.pop();
        // Building freezes the group tree and every definition above into one spec object.
        SPEC = builder.build();
    }

    /**
     * Private constructor: the class only holds static handles and is never instantiated.
     */
    private SenDimsConfig() {}

    private static boolean isResourceId(Object value) {
        // The instanceof pattern rejects null, numbers and other objects before parsing. A String
        // passes only when the ResourceLocation parse call returns non-null.
        return value instanceof String id && ResourceLocation.m_135820_(id) != null;
    }

    /**
     * Checks <dimension>=<min>-<max>. For minecraft:the_end=1100-1600, split finds '=', dash finds
     * the '-' after it, the left part parses as an id, and 1100 <= 1600 passes.
     */
    private static boolean isSearchRing(Object value) {
        if (!(value instanceof String entry)) {
            return false;
        }
        int split = entry.indexOf('=');
        // Searching from split + 1 skips any hyphen in the dimension path. With no '=', split is
        // -1 and the search starts at 0, but the next check rejects the entry anyway.
        int dash = entry.indexOf('-', split + 1);
        // split <= 0 rejects both a missing '=' and an empty dimension such as =1-2. dash <= split
        // catches a missing dash, because indexOf then returns -1.
        if (split <= 0 || dash <= split || !isResourceId(entry.substring(0, split))) {
            return false;
        }
        // trim() allows spaces around the numbers. A negative minimum always fails: in a:b=-5-10
        // the dash found is the minus sign, the min text is empty, and parseInt throws.
        try {
            int min = Integer.parseInt(entry.substring(split + 1, dash).trim());
            // Everything after the first dash is parsed, so a:b=1-2-3 fails because "2-3" is not
            // an integer, and a:b=5- fails on the empty text.
            int max = Integer.parseInt(entry.substring(dash + 1).trim());
            // min equal to max is accepted, giving a single distance; 10-5 is rejected.
            return min >= 0 && max >= min;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * Checks <entity id>=<advancement id>. split > 0 rejects elements without '=' or with nothing
     * before it.
     */
    private static boolean isSpawnerGate(Object value) {
        if (!(value instanceof String entry)) {
            return false;
        }
        int split = entry.indexOf('=');
        // The text after the first '=' is parsed whole, so any further '=' stays in the
        // advancement part, which must still parse as an id.
        return split > 0
            && isResourceId(entry.substring(0, split))
            && isResourceId(entry.substring(split + 1));
    }

    /**
     * Defines the startup group, which heads the file because it is called first. The define
     * results are not stored, so this class never reads these keys back.
     */
    private static void startup(ForgeConfigSpec.Builder builder) {
        // The comment is attached to the group itself, so it is written above the startup section.
        builder.comment("Read before Forge config loading. All startup changes require a full game restart.")
            .push("startup");
        // worldRestart() and comment() apply only to the next define, which is why both are
        // repeated before every entry.
        builder.worldRestart().comment("Enable this whole group. -Dsendims.startup.enabled=false temporarily overrides it.")
            .define("enabled", true);
        builder.worldRestart().comment("Cache Mixin opcode names using an already installed agent.")
            .define("opcodeNameCache", true);
        builder.worldRestart().comment("Use the low-allocation OBJ parser with upstream syntax fallback.")
            .define("objParser", true);
        builder.worldRestart().comment("Prepare OBJ models asynchronously on the existing game executor.")
            .define("parallelObjPreparation", true);
        // Zero means automatic, with at most four jobs; explicit counts run from 1 to 8.
        builder.worldRestart().comment("0 automatically chooses at most four OBJ preparation jobs.")
            .defineInRange("objWorkers", 0, 0, 8);
        builder.worldRestart().comment("Cache parsed OBJ data on disk, keyed by resource content.")
            .define("objDiskCache", true);
        // Zero turns off both cache reads and writes; it is not a zero-size cache.
        builder.worldRestart().comment("Disk cache budget in MiB; 0 disables cache reads and writes.")
            .defineInRange("objCacheMiB", 128, 0, 1024);
        // Range 1–64 MiB; sources above the limit take the original parser path.
        builder.worldRestart().comment("Larger OBJ sources use the original parser with serialized fallback.")
            .defineInRange("objMaxSourceMiB", 16, 1, 64);
        builder.worldRestart().comment("Reuse model locations during model preparation.")
            .define("modelLocationCache", true);
        // The upper bound 1048576 is four times the default of 262144, and zero is inside the
        // range.
        builder.worldRestart().comment("Maximum model-location entries; all are released after preparation.")
            .defineInRange("modelLocationEntries", 262144, 0, 1048576);
        builder.worldRestart().comment("Batch model JSON input tasks on the existing game executor.")
            .define("modelInputBatches", true);
        // Zero means automatic, with at most eight jobs per input category; explicit counts run
        // from 1 to 32.
        builder.worldRestart().comment("0 automatically chooses at most eight jobs per JSON input category.")
            .defineInRange("modelWorkers", 0, 0, 32);
        builder.worldRestart().comment("Defer Sounds config previews on startup; keep quest HUD images eager.")
            .define("lazyConfigImages", true);
        // Closes startup so that the performance group pushed next is a top-level sibling.
        builder.pop();
    }
}
