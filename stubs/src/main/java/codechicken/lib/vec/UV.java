// Stand-in for CodeChickenLib's UV (not the real class).
package codechicken.lib.vec;

public class UV {
    public double u, v;

    public UV(double u, double v) {
        this.u = u;
        this.v = v;
    }
}
