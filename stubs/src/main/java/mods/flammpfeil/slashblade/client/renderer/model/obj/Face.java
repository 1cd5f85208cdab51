// Stand-in for SlashBlade's OBJ Face: only what slashblade_sendims calls (not the real class).
package mods.flammpfeil.slashblade.client.renderer.model.obj;

import org.joml.Vector4f;

public class Face {
    /** The alpha every face is drawn with while it differs from alphaNoOverride. */
    public static final int alphaNoOverride = -1;
    public static int alphaOverride = alphaNoOverride;
    /** Applied to each texture coordinate as (u * x + z, v * y + w). */
    public static Vector4f uvOperator = new Vector4f(1, 1, 0, 0);

    public Vertex[] vertices;
    public Vertex[] vertexNormals;
    public Vertex faceNormal;
    public TextureCoordinate[] textureCoordinates;

    /** The unit normal of the plane through the first three vertices, by the right-hand rule. */
    public Vertex calculateFaceNormal() {
        float ax = vertices[1].x - vertices[0].x, ay = vertices[1].y - vertices[0].y, az = vertices[1].z - vertices[0].z;
        float bx = vertices[2].x - vertices[0].x, by = vertices[2].y - vertices[0].y, bz = vertices[2].z - vertices[0].z;
        float x = ay * bz - az * by, y = az * bx - ax * bz, z = ax * by - ay * bx;
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        return length == 0 ? new Vertex(0, 0, 0) : new Vertex(x / length, y / length, z / length);
    }
}
