// Stand-in for Minecraft's StructurePiece: a part of a structure, with its box and facing (not the real class).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Direction;

public abstract class StructurePiece {
    private final BoundingBox boundingBox;
    private final Direction orientation;

    /**
     * A piece's local coordinates run from the corner of its box that its facing puts first: facing south
     * or north, local x runs along world x; facing west or east, along world z. Local y counts up from
     * the box's floor.
     */
    protected StructurePiece(BoundingBox boundingBox, Direction orientation) {
        this.boundingBox = boundingBox;
        this.orientation = orientation;
    }

    /** getBoundingBox */
    public BoundingBox m_73547_() {
        return boundingBox;
    }

    protected int getWorldX(int x, int z) {
        // A null facing throws here, unlike Minecraft, which returns the local x unchanged.
        return switch (orientation) {
            case WEST -> boundingBox.m_162399_() - z;
            case EAST -> boundingBox.m_162395_() + z;
            default -> boundingBox.m_162395_() + x;
        };
    }

    protected int getWorldY(int y) {
        return boundingBox.m_162396_() + y;
    }

    protected int getWorldZ(int x, int z) {
        return switch (orientation) {
            case NORTH -> boundingBox.m_162401_() - z;
            case SOUTH -> boundingBox.m_162398_() + z;
            default -> boundingBox.m_162398_() + x;
        };
    }
}
