// Stand-in for Minecraft's PortalInfo: where and how an entity arrives through a portal (not the real class).
package net.minecraft.world.level.portal;

import net.minecraft.world.phys.Vec3;

public class PortalInfo {
    /** pos */
    public final Vec3 f_77676_;
    /** yRot */
    public final float f_77678_;

    /** Nothing reads the speed and xRot, so they are not kept. */
    public PortalInfo(Vec3 pos, Vec3 speed, float yRot, float xRot) {
        this.f_77676_ = pos;
        this.f_77678_ = yRot;
    }
}
