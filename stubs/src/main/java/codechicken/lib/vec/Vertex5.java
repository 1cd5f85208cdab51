// Stand-in for CodeChickenLib's Vertex5: a position and texture coordinates (not the real class).
package codechicken.lib.vec;

public class Vertex5 {
    public Vector3 vec;
    public UV uv;

    public Vertex5(double x, double y, double z, double u, double v) {
        vec = new Vector3(x, y, z);
        uv = new UV(u, v);
    }
}
