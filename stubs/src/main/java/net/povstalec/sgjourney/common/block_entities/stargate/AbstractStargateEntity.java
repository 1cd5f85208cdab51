// Stand-in for Stargate Journey's AbstractStargateEntity: a Stargate's block entity (not the real class).
package net.povstalec.sgjourney.common.block_entities.stargate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.povstalec.sgjourney.common.data.StargateNetwork;

public abstract class AbstractStargateEntity<T extends AbstractStargateEntity<T>> extends BlockEntity {
    private boolean generated;
    private boolean localPointOfOrigin;
    private boolean primary;
    private boolean isProtected;

    protected AbstractStargateEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Sets the gate up as one generated with a structure. */
    public void generateInStructure(ServerLevel level, RandomSource random) {
        generated = true;
    }

    /** Gives the gate the point of origin of the place it stands in. */
    public void localPointOfOrigin() {
        localPointOfOrigin = true;
    }

    /** Makes the gate its solar system's primary gate. */
    public void setPrimary() {
        primary = true;
    }

    /** A protected gate cannot be broken. */
    public void setProtected(boolean value) {
        isProtected = value;
    }

    /** Once in a server level, the gate joins the network. */
    @Override
    public void onLoad() {
        if (m_58904_() instanceof ServerLevel level) StargateNetwork.get(level.m_7654_()).addStargate(this);
    }

    public boolean isGenerated() {
        return generated;
    }

    public boolean hasLocalPointOfOrigin() {
        return localPointOfOrigin;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isProtected() {
        return isProtected;
    }
}
