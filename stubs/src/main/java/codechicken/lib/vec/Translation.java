// Stand-in for CodeChickenLib's Translation (not the real class).
package codechicken.lib.vec;

public class Translation extends Transformation {
    private final Vector3 offset;

    public Translation(Vector3 offset) {
        this.offset = offset.copy();
    }

    public Translation(double x, double y, double z) {
        this(new Vector3(x, y, z));
    }

    @Override
    public void apply(Vector3 vector) {
        vector.x += offset.x;
        vector.y += offset.y;
        vector.z += offset.z;
    }

    @Override
    public void applyN(Vector3 normal) {
    }

    @Override
    public void apply(Matrix4 matrix) {
        matrix.leftMultiply(new Matrix4(1, 0, 0, offset.x, 0, 1, 0, offset.y, 0, 0, 1, offset.z, 0, 0, 0, 1));
    }
}
