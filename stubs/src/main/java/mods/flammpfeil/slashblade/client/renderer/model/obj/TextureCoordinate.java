// Stand-in for SlashBlade's OBJ TextureCoordinate (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model.obj;

public class TextureCoordinate {
    public float u, v, w;

    public TextureCoordinate(float u, float v, float w) {
        this.u = u;
        this.v = v;
        this.w = w;
    }
}
