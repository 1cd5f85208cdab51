// Stand-in for Minecraft's CampfireBlockEntity: a mixin target of slashblade_sendims (not the real class).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CampfireBlockEntity extends BlockEntity {
    public static final BlockEntityType<CampfireBlockEntity> TYPE = new BlockEntityType<>();

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
