// Stand-in for Minecraft's LightTexture: only what slashblade_sendims reads (not the real class).
package net.minecraft.client.renderer;

public class LightTexture {
    /** FULL_BRIGHT: block and sky light 15, packed as sky << 20 | block << 4 */
    public static final int f_109888_ = 15 << 20 | 15 << 4;
}
