/*
 * Reads and toggles Xaero's World Map cave mode, and strips cave options from Xaero's config
 * screens, entirely through reflection. Each world map entry point first calls resolveWorldMap,
 * which looks up the session, processor, world and dimension classes once and caches their methods
 * and fields in static state. Later calls follow session, processor, world and current dimension
 * to reach the dimension object. The config filter works separately, using field and class names.
 * A thread-local flag lets code mark its own cave start writes.
 */
package com.cyvebex.slashblade_sendims.client.compat.xaero;

import com.cyvebex.slashblade_sendims.SenDims;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Reflective access to Xaero's World Map cave mode and to the cave options of
 * Xaero's config screens.
 */
public final class XaeroCaveMode {
    /**
     * Normalised cave types returned by storedType: a raw zero stays OFF and every other raw value
     * becomes LAYERED.
     */
    public static final int OFF = 0;
    public static final int LAYERED = 1;
    public static final int CAVE_DEPTH = 30;
    public static final int MINIMAP_AUTO_CEILING = 2;
    public static final int WORLD_MAP_AUTO_CAVE_MODE = -1;

    /**
     * Negative results of worldMapCaveType, kept apart from the OFF and LAYERED types. One means
     * the map is absent; the other means the dimension could not be reached or read.
     */
    public static final int NO_WORLD_MAP = -2;
    public static final int NOT_READY = -1;

    private static final String KEY_ON =
            "message.slashblade_sendims.xaero_cave_mode.on";
    private static final String KEY_OFF =
            "message.slashblade_sendims.xaero_cave_mode.off";
    private static final String KEY_BUTTON =
            "gui.slashblade_sendims.xaero_cave_mode";
    private static final String KEY_NORMAL =
            "gui.slashblade_sendims.xaero_cave_mode.normal";
    private static final String KEY_LAYERED =
            "gui.slashblade_sendims.xaero_cave_mode.layered";
    /**
     * Matched against each option's getId result; entries whose id is listed are dropped from the
     * screen.
     */
    private static final Set<String> HIDDEN_OPTIONS = Set.of(
            "minimap_cave_mode_allowed",
            "minimap_cave_mode_allowed_dimensions",
            "minimap_auto_cave_mode",
            "minimap_cave_mode_depth",
            "minimap_manual_cave_mode_start",
            "minimap_legible_cave_maps",
            "minimap_cave_mode_toggle_timer",
            "minimap_cave_mode_extra_zoom",
            "cave_mode_allowed",
            "cave_mode_allowed_dimensions",
            "cave_mode_depth",
            "legible_cave_maps",
            "auto_cave_mode",
            "cave_mode_toggle_timer",
            "default_cave_mode_type"
    );
    /**
     * Compared by name up the superclass chain, so the entry class never needs to be loaded here.
     */
    private static final String OPTION_ENTRY_CLASS =
            "xaero.lib.client.config.option.ui.ConfigOptionScreenEntry";

    /** Blocks above the floored feet position used as the manual cave top. */
    private static final int MANUAL_TOP_ABOVE_FEET = 4;
    /**
     * Per thread, so a bracketed write on one thread is not seen as code-made on another. Begin
     * and end must be paired, or the flag stays set on that thread.
     */
    private static final ThreadLocal<Boolean> UPDATING_CAVE_START =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    // Resolved once under the class lock; the volatile flag publishes the lookups below.
    private static volatile boolean worldMapResolved;
    /**
     * Written only inside the locked block in resolveWorldMap, before the volatile flag is set.
     */
    private static boolean worldMapPresent;
    private static Method currentSession;
    private static Method mapProcessor;
    private static Method mapWorld;
    private static Method currentDimension;
    private static Method toggleCaveModeType;
    private static Method saveDimensionConfig;
    private static Field caveModeTypeField;
    private static Field uiSync;
    // After one failure the settings filter is skipped from then on.
    private static boolean settingsFilterFailed;

    private XaeroCaveMode() {
    }

    /**
     * Example: feet at 63.7 floor to 63, giving a top of 67. Feet at -0.5 floor to -1, giving 3.
     */
    public static int manualTop(double feetY) {
        return Mth.m_14107_(feetY) + MANUAL_TOP_ABOVE_FEET;
    }

    /**
     * Brackets a cave start write made by code, so listeners can tell it apart
     * from player input.
     */
    public static void beginCaveStartUpdate() {
        UPDATING_CAVE_START.set(Boolean.TRUE);
    }

    public static void endCaveStartUpdate() {
        UPDATING_CAVE_START.set(Boolean.FALSE);
    }

    public static boolean isUpdatingCaveStart() {
        return UPDATING_CAVE_START.get();
    }

    /** Returns the stored cave mode type of the current world map dimension. */
    public static int worldMapCaveType() {
        resolveWorldMap();
        if (!worldMapPresent) {
            return NO_WORLD_MAP;
        }
        try {
            Object dimension = currentWorldMapDimension();
            // A null link anywhere in the chain and any reflective or runtime failure both give
            // NOT_READY.
            return dimension == null ? NOT_READY : storedType(dimension);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return NOT_READY;
        }
    }

    /** Builds the button label from the options' dimension, or returns null if unavailable. */
    public static Component caveModeButtonLabel(Object options) {
        resolveWorldMap();
        if (!worldMapPresent) {
            return null;
        }
        try {
            // Searched through the options object's class and its superclasses, so a field
            // declared on a parent class is found.
            Field dimensionField = findField(options.getClass(), "dimension");
            Object dimension = dimensionField == null ? null : dimensionField.get(options);
            if (dimension == null) {
                return null;
            }
            // Any raw non-zero type labels the button as layered.
            String mode = storedType(dimension) == LAYERED
                    ? KEY_LAYERED : KEY_NORMAL;
            return Component.m_237110_(KEY_BUTTON, Component.m_237115_(mode));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return null;
        }
    }

    /**
     * Toggles only Xaero's world-map type. Returns {@code false} if the World Map
     * is not installed, otherwise {@code true}.
     */
    public static boolean toggleFromKey() {
        resolveWorldMap();
        if (!worldMapPresent) {
            return false;
        }

        // Stays null unless the toggle completes, which suppresses the player message.
        Boolean layered = null;
        try {
            Object session = currentSession.invoke(null);
            Object processor = session == null ? null : mapProcessor.invoke(session);
            Object world = processor == null ? null : mapWorld.invoke(processor);
            Object dimension = world == null ? null : currentDimension.invoke(world);
            if (dimension != null) {
                // Change the cave mode while holding the processor's UI lock.
                synchronized (uiSync.get(processor)) {
                    toggleCaveModeType.invoke(dimension, true);
                    saveDimensionConfig.invoke(dimension);
                    layered = storedType(dimension) == LAYERED;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            SenDims.LOGGER.warn("Failed to toggle Xaero world map cave mode", exception);
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && layered != null) {
            player.m_5661_(Component.m_237115_(layered ? KEY_ON : KEY_OFF), true);
        }
        // Returns true whenever the map is installed, even if no dimension was loaded or the
        // toggle threw.
        return true;
    }

    /** Removes the cave mode options from a Xaero config screen's entries. */
    public static void hideCaveSettings(Object screen) {
        // After one failed attempt, later screens are left untouched instead of retrying and
        // logging each time.
        if (settingsFilterFailed) {
            return;
        }
        try {
            Field entriesField = findField(screen.getClass(), "entries");
            Object[] entries = entriesField == null
                    ? null : (Object[]) entriesField.get(screen);
            if (entries == null) {
                return;
            }

            List<Object> kept = new ArrayList<>(entries.length);
            for (Object entry : entries) {
                if (!isHiddenOption(entry)) {
                    kept.add(entry);
                }
            }
            // Nothing was hidden, so the original array stays in place.
            if (kept.size() == entries.length) {
                return;
            }
            // The new array keeps the old array's runtime component type, so it stays assignable
            // to the entries field.
            Object[] filtered = (Object[]) Array.newInstance(
                    entries.getClass().getComponentType(), kept.size());
            entriesField.set(screen, kept.toArray(filtered));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            settingsFilterFailed = true;
            SenDims.LOGGER.warn("Failed to hide Xaero cave mode settings", exception);
        }
    }

    /** Reads Xaero's raw private field; any non-off value counts as layered. */
    private static int storedType(Object dimension) throws IllegalAccessException {
        // Example: a raw 2 returns LAYERED (1); only a raw 0 returns OFF.
        return caveModeTypeField.getInt(dimension) == OFF ? OFF : LAYERED;
    }

    private static boolean isHiddenOption(Object entry)
            throws ReflectiveOperationException {
        // Nulls and entries that are not config option entries are always kept.
        if (entry == null || !isOptionEntry(entry.getClass())) {
            return false;
        }
        Field optionField = findField(entry.getClass(), "option");
        Object option = optionField == null ? null : optionField.get(entry);
        if (option == null) {
            return false;
        }
        Object id = option.getClass().getMethod("getId").invoke(option);
        // A null id makes the immutable set's contains throw, and the caller treats that as a
        // filter failure.
        return HIDDEN_OPTIONS.contains(id);
    }

    private static boolean isOptionEntry(Class<?> type) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            if (OPTION_ENTRY_CLASS.equals(current.getName())) {
                return true;
            }
        }
        return false;
    }

    private static Field findField(Class<?> type, String name) {
        // Walks up from the runtime class and returns the nearest declaration, made accessible;
        // null means no class in the chain declares the field.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Not declared here; try the superclass.
            }
        }
        return null;
    }

    private static Object currentWorldMapDimension() throws ReflectiveOperationException {
        // Any link may be null while no map session or world is loaded; the first null ends the
        // chain with null.
        Object session = currentSession.invoke(null);
        if (session == null) {
            return null;
        }
        Object processor = mapProcessor.invoke(session);
        if (processor == null) {
            return null;
        }
        Object world = mapWorld.invoke(processor);
        return world == null ? null : currentDimension.invoke(world);
    }

    private static void resolveWorldMap() {
        // Skips locking once the volatile flag is set; the second check inside the lock stops two
        // threads from resolving at once.
        if (worldMapResolved) {
            return;
        }
        synchronized (XaeroCaveMode.class) {
            if (worldMapResolved) {
                return;
            }
            try {
                ClassLoader loader = XaeroCaveMode.class.getClassLoader();
                // Loaded without initialising, so the map classes' static initialisers do not run
                // during the probe.
                Class<?> session = Class.forName(
                        "xaero.map.WorldMapSession", false, loader);
                Class<?> processor = Class.forName(
                        "xaero.map.MapProcessor", false, loader);
                Class<?> world = Class.forName(
                        "xaero.map.world.MapWorld", false, loader);
                Class<?> dimension = Class.forName(
                        "xaero.map.world.MapDimension", false, loader);

                currentSession = session.getMethod("getCurrentSession");
                mapProcessor = session.getMethod("getMapProcessor");
                mapWorld = processor.getMethod("getMapWorld");
                currentDimension = world.getMethod("getCurrentDimension");
                toggleCaveModeType = dimension.getMethod("toggleCaveModeType", boolean.class);
                saveDimensionConfig = dimension.getMethod("saveConfigUnsynced");
                caveModeTypeField = dimension.getDeclaredField("caveModeType");
                caveModeTypeField.setAccessible(true);
                uiSync = processor.getField("uiSync");

                worldMapPresent = true;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                worldMapPresent = false;
            }
            // Set after either outcome, so a failed probe is not retried. As the last write in the
            // block, it also publishes the fields set above.
            worldMapResolved = true;
        }
    }
}
