// Stand-in for CodeChickenLib's Transformation: an affine change of positions and normals (not the real class).
package codechicken.lib.vec;

import codechicken.lib.render.pipeline.IVertexOperation;

public abstract class Transformation implements IVertexOperation {
    /** Transforms a position. */
    public abstract void apply(Vector3 vector);

    /** Transforms a normal: rotation and scale, no translation. */
    public abstract void applyN(Vector3 normal);

    /** Makes the matrix do this transformation after what it did before. */
    public abstract void apply(Matrix4 matrix);

    /** This transformation about a point instead of the origin. */
    public Transformation at(Vector3 point) {
        return new TransformationList(new Translation(-point.x, -point.y, -point.z), this, new Translation(point));
    }

    /** This transformation, then the other. */
    public Transformation with(Transformation next) {
        return new TransformationList(this, next);
    }
}
