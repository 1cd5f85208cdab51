// Stand-in for Stargate Journey's AbstractDHDEntity: a dial-home device's block entity (not the real class).
package net.povstalec.sgjourney.common.block_entities.dhd;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractDHDEntity extends BlockEntity {
    private boolean generated;
    private boolean isProtected;

    protected AbstractDHDEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Sets the DHD up as one generated with a structure. */
    public void generateInStructure(ServerLevel level, RandomSource random) {
        generated = true;
    }

    /** A protected DHD cannot be broken. */
    public void setProtected(boolean value) {
        isProtected = value;
    }

    public boolean isGenerated() {
        return generated;
    }

    public boolean isProtected() {
        return isProtected;
    }
}
