// Stand-in for Minecraft's BlockRenderDispatcher: draws blocks with their models (not the real class).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /** getModelRenderer */
    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }

    /** renderSingleBlock: the block's model (every block has the placeholder) on the block atlas */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Always cutout no-cull; the real dispatcher uses the block's own render types and shape.
        modelRenderer.m_111067_(pose.m_85850_(), buffers.m_6299_(RenderType.m_110458_(InventoryMenu.f_39692_)), state,
                Minecraft.m_91087_().m_91304_().m_119409_(), 1.0F, 1.0F, 1.0F, light, overlay);
    }
}
