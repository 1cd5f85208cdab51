// Stand-in for Minecraft's MultiBufferSource: hands out one buffer per render type (not the real interface).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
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
        /** The type the shared builder holds a batch of. */
        private RenderType sharedType;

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
            // Unlike the real source, asking for a fixed type leaves the shared builder's batch
            // open.
            if (fixed != null) return fixed;
            // The real source always has a shared builder; here each type gets one of its own,
            // kept across batches.
            if (shared == null) return started.computeIfAbsent(type, key -> new BufferBuilder(256));
            // The shared builder holds one type at a time: asking for another ends the batch it holds.
            if (sharedType != null && sharedType != type) draw(sharedType, shared);
            sharedType = type;
            return shared;
        }

        /** endBatch of one type: draws its batch. */
        public void m_109912_(RenderType type) {
            BufferBuilder fixed = fixedBuffers.get(type);
            if (fixed != null) {
                draw(type, fixed);
            } else if (shared == null) {
                if (started.containsKey(type)) draw(type, started.get(type));
            } else if (type == sharedType) {
                draw(type, shared);
                sharedType = null;
            }
        }

        /** endBatch: draws every batch. */
        public void m_109911_() {
            if (sharedType != null) m_109912_(sharedType);
            fixedBuffers.forEach(BufferSource::draw);
            started.forEach(BufferSource::draw);
        }

        private static void draw(RenderType type, BufferBuilder builder) {
            BufferBuilder.RenderedBuffer batch = builder.m_231175_();
            if (!batch.vertices().isEmpty()) BufferUploader.draw(type, batch);
        }
    }
}
