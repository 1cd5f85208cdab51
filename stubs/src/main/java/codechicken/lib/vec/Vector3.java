// Stand-in for CodeChickenLib's Vector3: a mutable double vector (not the real class).
package codechicken.lib.vec;

public class Vector3 {
    public double x, y, z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 set(Vector3 other) {
        return set(other.x, other.y, other.z);
    }

    public Vector3 copy() {
        return new Vector3(x, y, z);
    }

    public Vector3 apply(Transformation transform) {
        transform.apply(this);
        return this;
    }
}
