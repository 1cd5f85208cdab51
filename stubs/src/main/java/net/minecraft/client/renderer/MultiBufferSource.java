// Stand-in for Minecraft's MultiBufferSource: hands out one buffer per render type (not the real interface).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** immediate: every type without a builder of its own records into the one given */
    static BufferSource m_109898_(BufferBuilder shared) {
        return new BufferSource(shared, Map.of());
    }

    /** immediateWithBuffers: the mapped types have builders of their own, every other type records into the one given */
    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder shared) {
        return new BufferSource(shared, fixedBuffers);
    }

    class BufferSource implements MultiBufferSource {
        /** Builders of their own for some types; every other type records into a builder made for it. */
        protected final Map<RenderType, BufferBuilder> fixedBuffers;
        private final Map<RenderType, BufferBuilder> started = new HashMap<>();
        /** The builder an immediate source shares between types; null when each type gets its own. */
        private final BufferBuilder shared;

        public BufferSource(Map<RenderType, BufferBuilder> fixedBuffers) {
            this(null, fixedBuffers);
        }

        protected BufferSource(BufferBuilder shared, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.shared = shared;
            this.fixedBuffers = fixedBuffers;
        }

        @Override
        public BufferBuilder m_6299_(RenderType type) {
            BufferBuilder fixed = fixedBuffers.get(type);
            if (fixed != null) return fixed;
            return shared != null ? shared : started.computeIfAbsent(type, key -> new BufferBuilder(256));
        }

        /** endBatch of one type: draws its batch; the stand-in keeps no picture, so its builder is emptied. */
        public void m_109912_(RenderType type) {
            m_6299_(type).clear();
        }

        /** endBatch: draws every batch; the stand-in keeps no picture, so the builders are emptied. */
        public void m_109911_() {
            fixedBuffers.values().forEach(BufferBuilder::clear);
            started.values().forEach(BufferBuilder::clear);
        }
    }
}
