// Stand-in for CodeChickenLib's TransformingVertexConsumer: transforms positions and normals, then passes them on (not the real class).
package codechicken.lib.render.buffer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import codechicken.lib.vec.Transformation;
import codechicken.lib.vec.Vector3;

public class TransformingVertexConsumer extends DelegatingVertexConsumer {
    private final Transformation transform;
    private final Vector3 scratch = new Vector3();

    public TransformingVertexConsumer(VertexConsumer delegate, Transformation transform) {
        super(delegate);
        this.transform = transform;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        transform.apply(scratch.set(x, y, z));
        return super.m_5483_(scratch.x, scratch.y, scratch.z);
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        transform.applyN(scratch.set(x, y, z));
        return super.m_5601_((float) scratch.x, (float) scratch.y, (float) scratch.z);
    }
}
