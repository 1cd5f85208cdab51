// Stand-in for CodeChickenLib's Rotation: a right-handed rotation by an angle in radians about an axis (not the real class).
package codechicken.lib.vec;

public class Rotation extends Transformation {
    private final Matrix4 matrix;

    public Rotation(double angle, double x, double y, double z) {
        double length = Math.sqrt(x * x + y * y + z * z);
        x /= length;
        y /= length;
        z /= length;
        double cos = Math.cos(angle), sin = Math.sin(angle), rest = 1 - cos;
        matrix = new Matrix4(
                cos + x * x * rest, x * y * rest - z * sin, x * z * rest + y * sin, 0,
                y * x * rest + z * sin, cos + y * y * rest, y * z * rest - x * sin, 0,
                z * x * rest - y * sin, z * y * rest + x * sin, cos + z * z * rest, 0,
                0, 0, 0, 1);
    }

    @Override
    public void apply(Vector3 vector) {
        matrix.apply(vector);
    }

    @Override
    public void applyN(Vector3 normal) {
        matrix.applyN(normal);
    }

    @Override
    public void apply(Matrix4 target) {
        target.leftMultiply(matrix);
    }
}
