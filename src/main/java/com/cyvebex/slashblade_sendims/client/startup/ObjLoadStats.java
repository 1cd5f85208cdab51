/*
 * Shared thread-safe counters for OBJ loading. ObjParserBridge increments PARSED for fresh parses
 * and DISK_HITS for cache hits.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import java.util.concurrent.atomic.LongAdder;

/** Counters for OBJ model loading. */
public final class ObjLoadStats {
    public static final LongAdder PARSED = new LongAdder();
    public static final LongAdder DISK_HITS = new LongAdder();
    public static final LongAdder FALLBACKS = new LongAdder();

    private ObjLoadStats() {
    }
}
