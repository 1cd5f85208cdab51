/*
 * Checks that NeatRenderCache.format gives the same text as a new DecimalFormat for signed zeros,
 * rounding cases, NaN and infinity. It uses three patterns and two rounds, so both first use and
 * repeated use of each formatter are covered. formatter must return one shared instance per
 * pattern. RenderResourceEpoch.invalidate must make current() return a different cache.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.DecimalFormat;

import org.junit.jupiter.api.Test;

class NeatRenderCacheTest {
    @Test
    void givesDecimalFormatsTextForEveryValue() {
        NeatRenderCache cache = NeatRenderCache.current();
        double[] values = {0.0, -0.0, 1.005, 19.5, -3.14159, 12345.678, Double.NaN, Double.POSITIVE_INFINITY};
        for (String pattern : new String[]{"#.##", "0.0", "#,##0.###"}) {
            assertSame(cache.formatter(pattern), cache.formatter(pattern));
            for (int round = 0; round < 2; round++) {
                for (double value : values) {
                    assertEquals(new DecimalFormat(pattern).format(value), cache.format(cache.formatter(pattern), value), pattern + " " + value);
                }
            }
        }
        // format also accepts a DecimalFormat that formatter did not make; 00.0 pads -3.14159 to
        // two integer digits, giving -03.1.
        assertEquals("-03.1", cache.format(new DecimalFormat("00.0"), -3.14159));

        RenderResourceEpoch.invalidate();
        assertNotSame(cache, NeatRenderCache.current());
    }
}
