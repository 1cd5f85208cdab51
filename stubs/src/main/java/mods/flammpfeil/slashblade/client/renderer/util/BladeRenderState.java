// Stand-in for SlashBlade's BladeRenderState: a mixin target of slashblade_sendims (not the real class).
package mods.flammpfeil.slashblade.client.renderer.util;

public class BladeRenderState {
}
