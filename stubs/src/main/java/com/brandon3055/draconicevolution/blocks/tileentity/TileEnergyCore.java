// Stand-in for Draconic Evolution's TileEnergyCore: only what slashblade_sendims reads (not the real class).
package com.brandon3055.draconicevolution.blocks.tileentity;

import com.brandon3055.brandonscore.lib.datamanager.ManagedBool;
import com.brandon3055.brandonscore.lib.datamanager.ManagedInt;
import com.brandon3055.brandonscore.lib.datamanager.ManagedPos;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEnergyCore extends BlockEntity {
    public static final BlockEntityType<TileEnergyCore> TYPE = new BlockEntityType<>();

    public final ManagedInt tier = new ManagedInt(1);
    public final ManagedBool buildGuide = new ManagedBool(false);
    public final ManagedBool stabilizersValid = new ManagedBool(false);
    /** Stabilizer offsets from the core; unset while no stabilizer is linked. */
    public final ManagedPos[] stabilizerPositions = {new ManagedPos(null), new ManagedPos(null), new ManagedPos(null), new ManagedPos(null)};

    public TileEnergyCore(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
