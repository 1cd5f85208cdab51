// Stand-in for Minecraft's SpawnerBlockEntity: a mixin target of slashblade_sendims (not the real class).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    public static final BlockEntityType<SpawnerBlockEntity> TYPE = new BlockEntityType<>();

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
