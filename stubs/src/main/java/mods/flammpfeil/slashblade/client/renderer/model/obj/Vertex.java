// Stand-in for SlashBlade's OBJ Vertex (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model.obj;

public class Vertex {
    public float x, y, z;

    public Vertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
