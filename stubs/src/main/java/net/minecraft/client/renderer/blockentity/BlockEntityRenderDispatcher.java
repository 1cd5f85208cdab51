// Stand-in for Minecraft's BlockEntityRenderDispatcher: a mixin target of slashblade_sendims (not the real class).
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();
}
