// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container filled from a loot table when first opened (not the real class).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    @Nullable
    private ResourceLocation lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** setLootTable: on the container at the position, if there is one there (the stand-in world rolls no loot, so no seed is drawn) */
    public static void m_222766_(BlockGetter level, RandomSource random, BlockPos pos, ResourceLocation table) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container) container.lootTable = table;
    }

    /** The loot table the container will be filled from, or null. */
    @Nullable
    public ResourceLocation lootTable() {
        return lootTable;
    }
}
