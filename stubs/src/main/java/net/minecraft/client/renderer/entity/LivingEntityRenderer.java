// Stand-in for Minecraft's LivingEntityRenderer: only what slashblade_sendims calls (not the real class).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer {
    /** getOverlayCoords: the white flash as u, and v tinting a dying entity red (packed as v << 16 | u) */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        int u = (int) (whiteOverlayProgress * 15.0F);
        // Minecraft also reddens a hurt entity.
        int v = entity.f_20919_ > 0 ? 3 : OverlayTexture.f_118083_ >> 16;
        return v << 16 | u;
    }
}
