/*
 * Exposes the renderer dispatcher's private map from block entity types to their renderers through
 * a generated getter, so mod code can read the live map directly.
 */
package com.cyvebex.slashblade_sendims.mixin.minecraft;

import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockEntityRenderDispatcher.class)
public interface BlockEntityRenderDispatcherAccessor {
    @Accessor("renderers")
    Map<BlockEntityType<?>, BlockEntityRenderer<?>> sdbf$renderers();
}
