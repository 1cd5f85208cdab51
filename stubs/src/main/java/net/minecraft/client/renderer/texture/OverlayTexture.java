// Stand-in for Minecraft's OverlayTexture: only what slashblade_sendims reads (not the real class).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: overlay u 0, v 10, packed as v << 16 | u. */
    public static final int f_118083_ = 10 << 16;
    public static final int NO_OVERLAY = f_118083_;
}
