// Stand-in for Minecraft's MultiBufferSource: hands out one buffer per render type (not the real interface).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** Builders of their own for some types; every other type records into a builder made for it. */
        protected final Map<RenderType, BufferBuilder> fixedBuffers;
        private final Map<RenderType, BufferBuilder> started = new HashMap<>();

        public BufferSource(Map<RenderType, BufferBuilder> fixedBuffers) {
            this.fixedBuffers = fixedBuffers;
        }

        @Override
        public BufferBuilder m_6299_(RenderType type) {
            BufferBuilder fixed = fixedBuffers.get(type);
            return fixed != null ? fixed : started.computeIfAbsent(type, key -> new BufferBuilder(256));
        }

        /** endBatch: draws every batch; the stand-in keeps no picture, so the builders are emptied. */
        public void m_109911_() {
            fixedBuffers.values().forEach(BufferBuilder::clear);
            started.values().forEach(BufferBuilder::clear);
        }
    }
}
