/*
 * A volatile counter: caches store the value they were built under and rebuild once invalidate
 * raises it.
 */
package com.cyvebex.slashblade_sendims.client.performance;

public final class RenderResourceEpoch {
    private static volatile long generation;

    private RenderResourceEpoch() {}

    public static long current() {
        return generation;
    }

    public static void invalidate() {
        generation++;
    }
}
