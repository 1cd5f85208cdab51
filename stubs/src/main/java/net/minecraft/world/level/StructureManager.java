// Stand-in for Minecraft's StructureManager: where generated structures stand (not the real class).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class StructureManager {
    /**
     * Whether a generated structure has a piece at the position. The stand-in world generates no structures
     * (pieces placed from template pools start none), so no position is inside one.
     */
    public boolean m_220486_(BlockPos pos) {
        return false;
    }
}
