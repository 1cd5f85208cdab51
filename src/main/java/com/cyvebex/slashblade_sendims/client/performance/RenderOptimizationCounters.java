package com.cyvebex.slashblade_sendims.client.performance;

/**
 * Static tallies that the render paths increment while diagnostics is on; snapshot copies
 * grinderIdle through trimmedTextHits in declaration order.
 */
public final class RenderOptimizationCounters {
    public static long grinderIdle, grinderAnimated, objFaces, backgroundSlices, trimmedTextHits;
    public static long skippedTextureWrites, fixedBufferViews;

    private RenderOptimizationCounters() {}

    public static long[] snapshot() {
        return new long[]{grinderIdle, grinderAnimated, objFaces, backgroundSlices, trimmedTextHits};
    }
}
