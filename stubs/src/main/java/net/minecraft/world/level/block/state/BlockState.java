// Stand-in for Minecraft's BlockState: a block in the world (the stand-in blocks have one state each; not the real class).
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public class BlockState {
    private static final VoxelShape FULL = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is(block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** isAir */
    public boolean m_60795_() {
        // Only this air counts here; in Minecraft cave air and void air are air too.
        return block == Blocks.f_50016_;
    }

    /** getDestroySpeed: below 0 for unbreakable blocks */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroySpeed();
    }

    /** getCollisionShape: a full cube for blocks that collide, else empty */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.hasCollision() ? FULL : EMPTY;
    }

    /** getFluidState: the stand-in blocks hold no fluid */
    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    /** canBeReplaced: air and the blocks without collision (plants) */
    public boolean m_247087_() {
        return !block.hasCollision();
    }

    /** isSolidRender: the colliding stand-in blocks are full, opaque cubes */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return block.hasCollision();
    }

    /** is(tag) */
    public boolean m_204336_(TagKey<Block> tag) {
        return RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.BLOCKS).store().isIn(tag, block);
    }

    /** isFaceSturdy: every face of a full cube is sturdy, and a block without collision has none */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return block.hasCollision();
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(block) + "}";
    }
}
