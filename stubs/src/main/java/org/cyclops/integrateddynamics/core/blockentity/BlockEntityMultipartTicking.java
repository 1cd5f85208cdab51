// Stand-in for Integrated Dynamics' BlockEntityMultipartTicking: a cable's block entity with its parts and the light each side gives (not the real class).
package org.cyclops.integrateddynamics.core.blockentity;

import java.util.EnumMap;
import java.util.Map;

import org.cyclops.integrateddynamics.api.part.IPartContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMultipartTicking extends BlockEntity {
    private final IPartContainer partContainer;
    private final Map<Direction, Integer> lightLevels = new EnumMap<>(Direction.class);

    public BlockEntityMultipartTicking(BlockEntityType<?> type, BlockPos pos, BlockState state, IPartContainer partContainer) {
        super(type, pos, state);
        this.partContainer = partContainer;
    }

    public IPartContainer getPartContainer() {
        return partContainer;
    }

    /** The light the part on each side gives. */
    public Map<Direction, Integer> getLightLevels() {
        return lightLevels;
    }
}
