// Stand-in for Minecraft's BlockEntityType: a kind of block entity (not the real class).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
    /** CHEST */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = new BlockEntityType<>();
}
