// Stand-in for SlashBlade's ConcentrationRankCapabilityProvider: the rank capability SlashBlade attaches to players (not the real class).
package mods.flammpfeil.slashblade.capability.concentrationrank;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ConcentrationRankCapabilityProvider implements ICapabilityProvider {
    public static final Capability<IConcentrationRank> RANK_POINT = CapabilityManager.get(new CapabilityToken<>() {
    });

    /** Points per rank step. */
    private static final long UNIT_CAPACITY = 300L;

    private final LazyOptional<IConcentrationRank> rank = LazyOptional.of(Rank::new);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return RANK_POINT.orEmpty(capability, rank);
    }

    /** The stand-in's points do not wear off with time: the rank is the whole units of points held. */
    private static final class Rank implements IConcentrationRank {
        private long rawRankPoint;
        private long lastUpdate;

        @Override
        public void setRawRankPoint(long point) {
            rawRankPoint = Math.max(0L, point);
        }

        @Override
        public long getUnitCapacity() {
            return UNIT_CAPACITY;
        }

        @Override
        public void setLastUpdte(long time) {
            lastUpdate = time;
        }

        @Override
        public ConcentrationRanks getRank(long time) {
            ConcentrationRanks[] ranks = ConcentrationRanks.values();
            return ranks[(int) Math.min(ranks.length - 1, rawRankPoint / UNIT_CAPACITY)];
        }

        @Override
        public float getRankLevel(long time) {
            return Math.min(ConcentrationRanks.SSS.level, (float) rawRankPoint / UNIT_CAPACITY);
        }
    }
}
