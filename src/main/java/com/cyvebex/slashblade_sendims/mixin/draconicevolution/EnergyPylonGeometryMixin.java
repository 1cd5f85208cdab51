/*
 * Changes two steps of the energy pylon renderer's render method. The shell RenderType that render
 * assigns on each call is kept after the first one while the draconicModelGeometry option is on.
 * Every CCModel.render call inside render goes through CCModelGeometry.render instead.
 */
package com.cyvebex.slashblade_sendims.mixin.draconicevolution;

import codechicken.lib.render.CCModel;
import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.pipeline.IVertexOperation;

import com.brandon3055.draconicevolution.client.render.tile.RenderTileEnergyPylon;
import com.cyvebex.slashblade_sendims.client.performance.CCModelGeometry;
import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;

import net.minecraft.client.renderer.RenderType;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = RenderTileEnergyPylon.class, remap = false)
public abstract class EnergyPylonGeometryMixin {
    /**
     * Shadows the renderer's static shell RenderType. The redirect below decides whether each
     * newly built value replaces it.
     */
    @Shadow private static RenderType shellType;

    // DE rebuilds shellType every pylon render; while the option is on, keep
    // the first instance built instead of replacing it each time.
    @Redirect(
            method = "render",
            at = @At(value = "FIELD", opcode = Opcodes.PUTSTATIC,
                    target = "Lcom/brandon3055/draconicevolution/client/render/tile/RenderTileEnergyPylon;shellType:Lnet/minecraft/client/renderer/RenderType;")
    )
    private void sdbf$keepShellType(RenderType rebuilt) {
        // The null check makes sure the very first build is stored even with the option on. With
        // the option off, every rebuild is stored, just as the original assignment would do.
        if (!ClientPerformanceOptions.draconicModelGeometry || shellType == null) {
            shellType = rebuilt;
        }
    }

    @Redirect(
            method = "render",
            at = @At(value = "INVOKE",
                    target = "Lcodechicken/lib/render/CCModel;render(Lcodechicken/lib/render/CCRenderState;[Lcodechicken/lib/render/pipeline/IVertexOperation;)V")
    )
    private void sdbf$emit(CCModel model, CCRenderState state, IVertexOperation[] ops) {
        // This redirect does not check the option, so every model draw in render goes through
        // CCModelGeometry.render.
        CCModelGeometry.render(model, state, ops);
    }
}
