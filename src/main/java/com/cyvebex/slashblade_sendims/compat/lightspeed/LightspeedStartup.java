/*
 * Reaches into the optional Lightspeed mod only by class and member name strings, so this code
 * does not depend on Lightspeed's classes at compile time. It has two entry points, one for a
 * dedicated server and one for a client that skips the title screen. Both share one static
 * attempted flag under the class lock, so whichever runs first uses up the try. Every reflective
 * or runtime failure is logged as a warning and swallowed.
 */
package com.cyvebex.slashblade_sendims.compat.lightspeed;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Shuts down Lightspeed's startup executors through reflection, either after a
 * dedicated server has started or after a world was joined without the title
 * screen. Only one attempt is ever made.
 */
public final class LightspeedStartup {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String GLOBAL_CACHE =
            "com.ccr4ft3r.lightspeed.cache.GlobalCache";
    private static final String TITLE_SCREEN_INJECTOR =
            "com.ccr4ft3r.lightspeed.events.TitleScreenInjector";

    /**
     * Guarded by the class monitor because both methods that read and write it are static
     * synchronized.
     */
    private static boolean attempted;

    private LightspeedStartup() {
    }

    public static synchronized void finishOnDedicatedServer() {
        // The mod check comes before the flag is set, so a call while Lightspeed is absent does
        // not mark an attempt.
        if (attempted || !ModList.get().isLoaded("lightspeed")) return;
        // Set before the try, so an attempt that throws or returns early still counts and is never
        // retried.
        attempted = true;
        try {
            Class<?> cache = Class.forName(GLOBAL_CACHE);
            Field persistence = cache.getDeclaredField("startupPersistence");
            persistence.setAccessible(true);
            // A non-null startupPersistence value makes this return without calling
            // finishStartupCaches, and the attempt is still spent.
            if (persistence.get(null) != null) return;

            // getMethod only finds public methods, so no setAccessible call is needed here, unlike
            // the declared method looked up further down.
            cache.getMethod("finishStartupCaches").invoke(null);
            LOGGER.info("Lightspeed startup executors shut down after dedicated server start");
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("Could not shut down Lightspeed startup executors", e);
        }
    }

    public static synchronized void finishSkippedTitleScreen() {
        if (attempted || !ModList.get().isLoaded("lightspeed")) return;
        attempted = true;
        try {
            Class<?> injector = Class.forName(TITLE_SCREEN_INJECTOR);

            Field launchComplete = injector.getDeclaredField("launchComplete");
            launchComplete.setAccessible(true);
            // If the injector already reports launchComplete as true, finishTitleInit is not
            // called.
            if (launchComplete.getBoolean(null)) return;

            Method finish = injector.getDeclaredMethod("finishTitleInit");
            finish.setAccessible(true);
            finish.invoke(null);
            LOGGER.info("Lightspeed startup executors shut down after joining a world without the title screen");
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("Could not shut down Lightspeed startup executors", e);
        }
    }
}
