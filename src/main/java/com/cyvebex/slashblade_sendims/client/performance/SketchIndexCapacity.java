/*
 * Keeps the largest element total seen across native section records read with MemoryUtil; the
 * maximum only grows, and a zero address is skipped.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import org.lwjgl.system.MemoryUtil;

public final class SketchIndexCapacity {
    private static final long OFFSET_SLICE_RANGES = 8L;
    private static final long DATA_PER_FACING = 12L;
    private static final long ELEMENT_COUNT_OFFSET = 4L;
    private static final int FACING_COUNT = 7;
    private static int maxElements;

    private SketchIndexCapacity() {}

    public static void record(long section) {
        if (section == 0L) return;
        int elements = 0;
        // Sums the int at offset 4 of seven 12-byte records that start 8 bytes in; for example,
        // facing 2 reads section+36.
        for (int facing = 0; facing < FACING_COUNT; facing++) elements += MemoryUtil.memGetInt(section
                + OFFSET_SLICE_RANGES + facing * DATA_PER_FACING + ELEMENT_COUNT_OFFSET);
        if (elements > maxElements) maxElements = elements;
    }

    public static int maxElements() {
        return maxElements;
    }
}
