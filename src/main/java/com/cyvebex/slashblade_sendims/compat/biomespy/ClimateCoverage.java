/*
 * Decides whether the entries of a climate parameter list, taken as five-axis boxes at depth 0,
 * jointly cover a fixed grid of climate points. The answer is cached per list in a synchronized
 * weak map, so lists no longer referenced elsewhere can drop out. A list found not to cover is
 * logged when its answer is computed.
 */
package com.cyvebex.slashblade_sendims.compat.biomespy;

import com.mojang.datafixers.util.Pair;
import com.cyvebex.slashblade_sendims.SenDims;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.biome.Climate;

public final class ClimateCoverage {
    private static final long[] GRID = {-9000L, -6000L, -3000L, 0L, 3000L, 6000L, 9000L};
    private static final Map<Climate.ParameterList<?>, Boolean> CACHE =
        Collections.synchronizedMap(new WeakHashMap<>());
    private ClimateCoverage() {}

    public static boolean coversClimateSpace(Climate.ParameterList<?> parameters) {
        if (parameters == null) return true;
        Boolean cached = CACHE.get(parameters);
        if (cached != null) return cached;
        boolean covered = compute(parameters.m_186850_());
        CACHE.put(parameters, covered);
        if (!covered)
            SenDims.LOGGER.info("BiomeSpy climate pre-filter disabled for a multi_noise biome source with {} entries: its ranges leave gaps, so biomes also generate outside them", parameters.m_186850_().size());
        return covered;
    }

    // Checks that every sample point of the climate grid (at depth 0) lies inside at least one parameter box.
    private static boolean compute(java.util.List<? extends Pair<Climate.ParameterPoint, ?>> values) {
        // Entries whose depth range excludes 0 are dropped; the rest become inclusive min/max
        // pairs for five axes, in the same order the grid loop fills the climate array.
        long[][] boxes = values.stream().map(Pair::getFirst)
            .filter(point -> point.f_186867_().f_186813_() <= 0 && point.f_186867_().f_186814_() >= 0)
            .map(point -> new long[]{
                point.f_186863_().f_186813_(), point.f_186863_().f_186814_(),
                point.f_186864_().f_186813_(), point.f_186864_().f_186814_(),
                point.f_186865_().f_186813_(), point.f_186865_().f_186814_(),
                point.f_186866_().f_186813_(), point.f_186866_().f_186814_(),
                point.f_186868_().f_186813_(), point.f_186868_().f_186814_()})
            .toArray(long[][]::new);
        // With no boxes, no point can be covered.
        if (boxes.length == 0) return false;
        long[] climate = new long[5];
        int last = 0;
        // Seven values on each of five axes give 7^5 = 16807 points, and each must fall in some
        // box.
        for (long temperature : GRID) for (long humidity : GRID)
        for (long continentalness : GRID) for (long erosion : GRID)
        for (long weirdness : GRID) {
            climate[0] = temperature; climate[1] = humidity;
            climate[2] = continentalness; climate[3] = erosion; climate[4] = weirdness;
            // The search starts at the box that held the previous point, so a run of points inside
            // one box is found on the first check; a single miss ends the whole check.
            last = findBox(boxes, climate, last);
            if (last < 0) return false;
        }
        return true;
    }

    private static int findBox(long[][] boxes, long[] climate, int start) {
        for (int k = 0; k < boxes.length; k++) {
            // Wraps around with modulo so every box is still tried once; e.g. five boxes starting
            // at 3 are checked as 3, 4, 0, 1, 2.
            int i = (start + k) % boxes.length;
            if (inside(boxes[i], climate)) return i;
        }
        return -1;
    }

    private static boolean inside(long[] box, long[] climate) {
        for (int axis = 0; axis < climate.length; axis++) {
            if (climate[axis] < box[axis * 2] || climate[axis] > box[axis * 2 + 1]) return false;
        }
        return true;
    }
}
