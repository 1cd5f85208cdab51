// Stand-in for Minecraft's WorldGenLevel: the level world generation writes into (not the real interface).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** getRandom */
    RandomSource m_213780_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** addFreshEntityWithPassengers */
    void m_47205_(Entity entity);

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);
}
