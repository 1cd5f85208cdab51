/*
 * Reports whether an Iris shader pack is in use by looking up the Iris API through reflection on
 * the first call and caching a method handle bound to its instance. Later calls only invoke that
 * handle. A missing API, a failed lookup or a failing call leaves the handle null, and the answer
 * is then false.
 */
package com.cyvebex.slashblade_sendims.client.ritual;

import com.mojang.logging.LogUtils;
import com.cyvebex.slashblade_sendims.client.performance.IrisShadowPass;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;

/** All reflective Iris access lives here; the API is resolved once, on first use. */
final class IrisCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static MethodHandle packInUse;
    private static boolean initialized;

    private IrisCompat() {
    }

    static boolean shaderPackInUse() {
        if (!initialized) {
            // Set before the attempt, so a failed lookup is not retried on every call.
            initialized = true;
            try {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object instance = api.getMethod("getInstance").invoke(null);
                packInUse = MethodHandles.publicLookup()
                        .unreflect(api.getMethod("isShaderPackInUse"))
                        .bindTo(instance);
            } catch (ClassNotFoundException ignored) {
                // Iris is simply absent: every ritual visual assumes a normal pipeline.
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                LOGGER.warn("Could not resolve Iris shader pack API; ritual visuals assume no shader pack", e);
            }
        }
        if (packInUse == null) {
            return false;
        }
        try {
            // invokeExact needs the call site to match the handle's type exactly: binding the
            // instance left a no-argument handle returning boolean, and the cast supplies that
            // type.
            return (boolean) packInUse.invokeExact();
        } catch (Throwable t) {
            if (t instanceof VirtualMachineError vme) {
                throw vme;
            }
            // Clearing the handle stops further calls after one failure, while VM errors above are
            // rethrown.
            packInUse = null;
            LOGGER.warn("Iris shader pack API failed; ritual visuals assume no shader pack", t);
            return false;
        }
    }

    static boolean shadowPass() {
        return IrisShadowPass.isActive();
    }
}
