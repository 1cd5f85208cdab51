// Stand-in for CodeChickenLib's Matrix4: a 4x4 affine matrix that is itself a transformation (not the real class).
package codechicken.lib.vec;

public class Matrix4 extends Transformation {
    private final double[] m;

    /** The identity. */
    public Matrix4() {
        this(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
    }

    /** Row by row. */
    public Matrix4(double... values) {
        if (values.length != 16) throw new IllegalArgumentException("A Matrix4 has 16 values");
        m = values.clone();
    }

    /** Makes this matrix do the transformation after what it did before. */
    public Matrix4 apply(Transformation transformation) {
        transformation.apply(this);
        return this;
    }

    /** This = other * this. */
    void leftMultiply(Matrix4 other) {
        double[] result = new double[16];
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) sum += other.m[row * 4 + k] * m[k * 4 + column];
                result[row * 4 + column] = sum;
            }
        }
        System.arraycopy(result, 0, m, 0, 16);
    }

    @Override
    public void apply(Vector3 vector) {
        double x = vector.x, y = vector.y, z = vector.z;
        vector.x = m[0] * x + m[1] * y + m[2] * z + m[3];
        vector.y = m[4] * x + m[5] * y + m[6] * z + m[7];
        vector.z = m[8] * x + m[9] * y + m[10] * z + m[11];
    }

    /** Rotates and scales the normal, then makes it unit length again. */
    @Override
    public void applyN(Vector3 normal) {
        double x = normal.x, y = normal.y, z = normal.z;
        double nx = m[0] * x + m[1] * y + m[2] * z, ny = m[4] * x + m[5] * y + m[6] * z, nz = m[8] * x + m[9] * y + m[10] * z;
        double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (length > 0) normal.set(nx / length, ny / length, nz / length);
        else normal.set(nx, ny, nz);
    }

    @Override
    public void apply(Matrix4 target) {
        target.leftMultiply(this);
    }
}
