// Stand-in for Minecraft's Climate: the parameter boxes of a multi-noise biome source (not the real class).
package net.minecraft.world.level.biome;

import java.util.List;

import com.mojang.datafixers.util.Pair;

public class Climate {
    /** A closed range of one climate axis: min (f_186813_) and max (f_186814_). */
    public record Parameter(long f_186813_, long f_186814_) {
    }

    /** A biome's box: temperature, humidity, continentalness, erosion, depth, weirdness. */
    public record ParameterPoint(Parameter f_186863_, Parameter f_186864_, Parameter f_186865_, Parameter f_186866_,
                                 Parameter f_186867_, Parameter f_186868_) {
    }

    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = List.copyOf(values);
        }

        /** values */
        public List<Pair<ParameterPoint, T>> m_186850_() {
            return values;
        }
    }
}
