// Stand-in for SlashBlade's IConcentrationRank: a player's style rank points (not the real class).
package mods.flammpfeil.slashblade.capability.concentrationrank;

public interface IConcentrationRank {
    /** The ranks from none up, each one unit of points above the last. */
    enum ConcentrationRanks {
        NONE(0), D(1), C(2), B(3), A(4), S(5), SS(6), SSS(7);

        public final int level;

        ConcentrationRanks(int level) {
            this.level = level;
        }
    }

    void setRawRankPoint(long point);

    /** Points per rank step. */
    long getUnitCapacity();

    void setLastUpdte(long time);

    /** The rank the points reach at the time. */
    ConcentrationRanks getRank(long time);

    /** The rank level the points reach at the time, with the share of the next rank as its fraction. */
    float getRankLevel(long time);
}
