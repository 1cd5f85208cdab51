// Stand-in for Cyclops Core's BlockEntityHelpers: reads a block entity of a given class (not the real class).
package org.cyclops.cyclopscore.helper;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityHelpers {
    /** The block entity at the position when it is of the class. */
    public static <T> Optional<T> get(BlockGetter level, BlockPos pos, Class<T> type) {
        BlockEntity blockEntity = level.m_7702_(pos);
        return type.isInstance(blockEntity) ? Optional.of(type.cast(blockEntity)) : Optional.empty();
    }
}
