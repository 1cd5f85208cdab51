// Stand-in for Minecraft's Camera: only what slashblade_sendims calls (not the real class).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** setPosition */
    protected void m_90581_(Vec3 position) {
        this.position = position;
    }
}
