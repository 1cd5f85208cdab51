// Stand-in for Minecraft's Block: a kind of block with its hardness and whether it collides (not the real class).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final float destroySpeed;
    private final boolean hasCollision;
    private final BlockState defaultState;

    /** A destroy speed below 0 makes the block unbreakable; a colliding block is a full cube. */
    public Block(float destroySpeed, boolean hasCollision) {
        this.destroySpeed = destroySpeed;
        this.hasCollision = hasCollision;
        this.defaultState = new BlockState(this);
    }

    /** defaultBlockState: the stand-in blocks have no properties, so this is their only state */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** playerWillDestroy: the particles and alerts of a break, which the stand-in world has none of */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** isShapeFullBlock: whether the shape fills the whole block cube */
    public static boolean m_49916_(VoxelShape shape) {
        // Several boxes give false here; Minecraft counts any shape that exactly fills the cube.
        if (shape.boxes().size() != 1) return false;
        AABB box = shape.boxes().get(0);
        return box.f_82288_ <= 0 && box.f_82289_ <= 0 && box.f_82290_ <= 0 && box.f_82291_ >= 1 && box.f_82292_ >= 1 && box.f_82293_ >= 1;
    }

    public float destroySpeed() {
        return destroySpeed;
    }

    public boolean hasCollision() {
        return hasCollision;
    }
}
