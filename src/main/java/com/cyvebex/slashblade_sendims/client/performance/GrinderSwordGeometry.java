/*
 * Caches the vertex data of a plain quad CCModel as a flat array of doubles and writes it straight
 * to the render state's consumer, so repeated draws skip the general CCModel pipeline. prepare
 * validates the model and render state, builds the source array on first use and throws everything
 * away when the model instance, resource epoch or byte limit changes. idle keeps up to eight
 * pre-transformed copies for fixed placements, while animated applies a single transformation per
 * vertex at emit time. Both return false whenever the cache cannot serve the call, so the caller
 * must then draw the model another way.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import codechicken.lib.render.CCModel;
import codechicken.lib.render.CCRenderState;
import codechicken.lib.render.buffer.TransformingVertexConsumer;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.vec.Matrix4;
import codechicken.lib.vec.Rotation;
import codechicken.lib.vec.Transformation;
import codechicken.lib.vec.Translation;
import codechicken.lib.vec.Vector3;
import codechicken.lib.vec.Vertex5;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;

public final class GrinderSwordGeometry {
    /**
     * Eight pre-transformed copies of source, one per direction and side pair; a null slot is
     * filled the first time idle needs it.
     */
    private final double[][] idle = new double[8][];
    private final Vector3 position = new Vector3(), normal = new Vector3();
    private CCModel owner;
    private Vertex5[] vertices;
    private Vector3[] normals;
    private double[] source;
    /**
     * -1 never equals a live epoch, so the first prepare call always rebuilds.
     */
    private long epoch = -1L;
    /**
     * budget is the limit the current cache was built under; bytes counts source plus every filled
     * idle slot, at eight bytes per double.
     */
    private int budget, bytes;
    /**
     * unsupported stays set after a model is rejected, until the model, epoch or limit changes;
     * rendering makes prepare decline while emit is running.
     */
    private boolean unsupported, rendering;

    /**
     * Leaves budget and rendering untouched; setting epoch to -1 makes the next prepare treat the
     * cache as stale.
     */
    public void clear() {
        Arrays.fill(idle, null);
        owner = null;
        vertices = null;
        normals = null;
        source = null;
        bytes = 0;
        unsupported = false;
        epoch = -1L;
    }

    private boolean prepare(CCModel model, CCRenderState state) {
        long current = RenderResourceEpoch.current();
        int limit = ClientPerformanceOptions.grinderCacheBytes;
        // Clear runs before the new owner, epoch and budget are stored, because clear itself
        // resets owner and epoch.
        if (owner != model || epoch != current || budget != limit) {
            clear(); owner = model; epoch = current; budget = limit;
        }
        // Only the exact consumer class, this one vertex format, a white base colour and no alpha
        // override are served; anything else declines without marking the model unsupported.
        if (unsupported || rendering || state.fmt != DefaultVertexFormat.f_85812_ || state.baseColour != 0xffffffff
                || state.alphaOverride >= 0 || state.r == null || state.r.getClass() != TransformingVertexConsumer.class) return false;
        if (source != null) {
            // Identity checks: if the model's vertex or normal arrays were replaced, the cache is
            // dropped and this call declines, and the next call rebuilds from the new arrays.
            if (vertices == model.verts && normals == model.normals()) return true;
            clear(); return false;
        }
        // Each vertex costs 64 bytes (8 doubles); for example, 100 vertices need 6400 bytes, so
        // any limit below that marks the model unsupported.
        if (model.getClass() != CCModel.class || model.vertexMode != VertexFormat.Mode.QUADS
                || model.verts == null || model.verts.length == 0 || model.verts.length % 4 != 0
                || model.verts.length * 64L > budget) { unsupported = true; return false; }
        Vector3[] itemNormals = model.normals();
        if (itemNormals == null || itemNormals.length != model.verts.length) { unsupported = true; return false; }
        // Every non-null attribute must be the normals array itself, because only position, uv and
        // normal are copied.
        for (Object value : model.attributes)
            if (value != null && value != itemNormals) { unsupported = true; return false; }
        double[] cached = new double[model.verts.length * 8];
        for (int i = 0; i < model.verts.length; i++) {
            Vertex5 vertex = model.verts[i]; Vector3 itemNormal = itemNormals[i];
            if (vertex == null || vertex.vec == null || vertex.uv == null || itemNormal == null) {
                unsupported = true; return false;
            }
            // Layout per vertex: x, y, z, u, v, nx, ny, nz.
            int at = i * 8;
            cached[at] = vertex.vec.x; cached[at + 1] = vertex.vec.y; cached[at + 2] = vertex.vec.z;
            cached[at + 3] = vertex.uv.u; cached[at + 4] = vertex.uv.v;
            cached[at + 5] = itemNormal.x; cached[at + 6] = itemNormal.y; cached[at + 7] = itemNormal.z;
            for (int component = 0; component < 8; component++) {
                // A NaN or infinite component rejects the whole model rather than leaving a partly
                // filled cache.
                if (!Double.isFinite(cached[at + component])) { unsupported = true; return false; }
            }
        }
        source = cached; vertices = model.verts; normals = itemNormals; bytes = cached.length * 8;
        return true;
    }

    public boolean idle(CCModel model, CCRenderState state, int direction, double side, double angle) {
        // side must be exactly 0.34 or -0.34.
        if (direction < 0 || direction >= 4 || (side != 0.34 && side != -0.34) || !prepare(model, state)) return false;
        // Example: direction 2 with side -0.34 gives key 2*2+1 = 5.
        int key = direction * 2 + (side < 0 ? 1 : 0);
        double[] transformed = idle[key];
        if (transformed == null) {
            // Each slot costs the same as source: with 100 vertices and a 32000 byte limit, source
            // plus four slots reach exactly 32000 and are allowed, while a fifth would exceed it,
            // so this returns false without caching.
            if (bytes + source.length * 8L > budget) return false;
            Vector3 translated = new Vector3(0.4975 + side, 0.5, 0.125);
            translated.apply(new Rotation(angle, 0, 1, 0).at(new Vector3(0.5, 0, 0.5)));
            // The composed placement is baked into the stored copy, so later calls with the same
            // key only emit.
            Transformation transform = new Rotation(0, 1, 0, 0).at(new Vector3(0, -0.2, 0))
                    .with(new Translation(translated)).with(new Rotation(angle, 0, 1, 0).at(translated));
            transformed = transformed(source, transform);
            idle[key] = transformed; bytes += transformed.length * 8;
        }
        emit(transformed, state, null);
        if (ClientPerformanceOptions.diagnostics) RenderOptimizationCounters.grinderIdle++;
        return true;
    }

    public boolean animated(CCModel model, CCRenderState state, IVertexOperation[] operations) {
        // Only a single Transformation is accepted; it is turned into a matrix and applied to each
        // vertex inside emit, so nothing extra is cached.
        if (operations.length != 1 || !(operations[0] instanceof Transformation transform) || !prepare(model, state)) return false;
        emit(source, state, new Matrix4().apply(transform));
        if (ClientPerformanceOptions.diagnostics) RenderOptimizationCounters.grinderAnimated++;
        return true;
    }

    /**
     * Cloning keeps u and v; position and normal are overwritten in the shared scratch vectors,
     * which emit also uses.
     */
    private double[] transformed(double[] source, Transformation transform) {
        double[] result = source.clone();
        for (int i = 0; i < source.length; i += 8) {
            position.set(source[i], source[i + 1], source[i + 2]);
            transform.apply(position);
            normal.set(source[i + 5], source[i + 6], source[i + 7]);
            transform.applyN(normal);
            result[i] = position.x; result[i + 1] = position.y; result[i + 2] = position.z;
            result[i + 5] = normal.x; result[i + 6] = normal.y; result[i + 7] = normal.z;
        }
        return result;
    }

    private void emit(double[] values, CCRenderState state, Matrix4 matrix) {
        // rendering is cleared in the finally block, so an exception here does not leave prepare
        // refusing every later call.
        rendering = true;
        try {
            VertexConsumer consumer = state.r;
            // For each vertex the calls below receive position, four 255 values, uv as floats, the
            // state's overlay and brightness, and the normal, followed by the closing call.
            for (int i = 0; i < values.length; i += 8) {
                position.set(values[i], values[i + 1], values[i + 2]);
                normal.set(values[i + 5], values[i + 6], values[i + 7]);
                if (matrix != null) { matrix.apply(position); matrix.applyN(normal); }
                consumer.m_5483_(position.x, position.y, position.z);
                consumer.m_6122_(255, 255, 255, 255);
                consumer.m_7421_((float) values[i + 3], (float) values[i + 4]);
                consumer.m_86008_(state.overlay);
                consumer.m_85969_(state.brightness);
                consumer.m_5601_((float) normal.x, (float) normal.y, (float) normal.z);
                consumer.m_5752_();
            }
        } finally { rendering = false; }
    }

    /**
     * This is the same total that idle checks against the limit.
     */
    public int cachedBytes() {
        return bytes;
    }
}
