/*
 * Gives other mixins read access to the buffer source's private fixed per-render-type buffer map
 * through a Mixin accessor.
 */
package com.cyvebex.slashblade_sendims.mixin.performance;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MultiBufferSource.BufferSource.class)
public interface BufferSourceAccessor {
    /**
     * Callers reach the map by casting a BufferSource instance to this interface.
     */
    @Accessor("fixedBuffers")
    Map<RenderType, BufferBuilder> sdbf$fixedBuffers();
}
