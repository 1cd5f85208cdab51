/*
 * Holds one static trimmed-text cache keyed by source string and maximum width, valid for one Font
 * instance and one render resource epoch; get and put empty it first when either differs.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import com.cyvebex.slashblade_sendims.performance.TextResultCache;

import net.minecraft.client.gui.Font;

public final class QuestHudCaches {
    private static final TextResultCache TEXT = new TextResultCache();
    private static Font font;
    private static long epoch = -1L;

    private QuestHudCaches() {}

    private static void prepare(Font current) {
        long generation = RenderResourceEpoch.current();
        if (font != current || epoch != generation) { TEXT.clear(); font = current; epoch = generation; }
    }

    public static String get(Font current, String value, int maxWidth) {
        prepare(current);
        String cached = TEXT.get(value, maxWidth);
        // A null result means a miss, and the counter rises only on hits.
        if (cached != null && ClientPerformanceOptions.diagnostics) RenderOptimizationCounters.trimmedTextHits++;
        return cached;
    }

    public static void put(Font current, String value, int maxWidth, String trimmed) {
        prepare(current);
        TEXT.put(value, maxWidth, trimmed);
    }

    public static void clear() {
        TEXT.clear();
        // A null font and an epoch of -1 guarantee a mismatch on the next prepare.
        font = null;
        epoch = -1L;
    }
}
