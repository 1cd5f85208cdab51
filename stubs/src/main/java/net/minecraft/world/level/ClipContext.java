// Stand-in for Minecraft's ClipContext: a trace from one point to another through the blocks (not the real class).
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    /** Which block shapes stop the trace: in the stand-in world every block is a full cube. */
    public enum Block {
        COLLIDER
    }

    /** Which fluids stop the trace: the stand-in world has no fluids. */
    public enum Fluid {
        NONE, ANY
    }

    private final Vec3 from;
    private final Vec3 to;

    /**
     * The block, fluid and entity arguments are ignored here.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
    }

    /** getFrom */
    public Vec3 m_45702_() {
        return from;
    }

    /** getTo */
    public Vec3 m_45693_() {
        return to;
    }
}
