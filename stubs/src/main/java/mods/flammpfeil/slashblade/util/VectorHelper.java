// Stand-in for SlashBlade's VectorHelper: vector helpers for its attacks (not the real class).
package mods.flammpfeil.slashblade.util;

import net.minecraft.world.phys.Vec3;

public class VectorHelper {
    /** The unit vector looking at the pitch and yaw, in degrees. */
    public static Vec3 getVectorForRotation(float pitch, float yaw) {
        return Vec3.m_82498_(pitch, yaw);
    }
}
