/*
 * Reports whether Iris is rendering its shadow pass. The API is looked up by reflection on the
 * first call and bound into a method handle; when Iris is absent, or after any failure, the answer
 * is false.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import com.mojang.logging.LogUtils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;

public final class IrisShadowPass {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static MethodHandle query;
    private static boolean initialized;

    private IrisShadowPass() {}

    public static boolean isActive() {
        if (!initialized) {
            // The flag is set before the lookup, so a failed resolution is never retried.
            initialized = true;
            try {
                Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object api = apiClass.getMethod("getInstance").invoke(null);
                query = MethodHandles.publicLookup().unreflect(apiClass.getMethod("isRenderingShadowPass")).bindTo(api);
            } catch (ClassNotFoundException ignored) {
                // Iris is not installed
            } catch (ReflectiveOperationException | RuntimeException | LinkageError error) {
                LOGGER.warn("Could not resolve Iris shadow API; keeping ordinary Neat rendering", error);
            }
        }
        if (query == null) return false;
        // invokeExact needs the exact call type ()boolean, which bindTo and the cast supply.
        try { return (boolean) query.invokeExact(); }
        catch (Throwable error) {
            // VM errors and ThreadDeath still propagate; any other failure nulls the handle, so
            // every later call returns false at once.
            if (error instanceof VirtualMachineError fatal) throw fatal;
            if (error instanceof ThreadDeath threadDeath) throw threadDeath;
            query = null;
            LOGGER.warn("Iris shadow API failed; keeping ordinary Neat rendering", error);
            return false;
        }
    }
}
