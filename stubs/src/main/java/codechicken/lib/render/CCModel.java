// Stand-in for CodeChickenLib's CCModel: vertices with per-vertex attributes, drawn through CCRenderState (not the real class).
package codechicken.lib.render;

import java.util.ArrayList;

import com.mojang.blaze3d.vertex.VertexFormat;

import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.render.pipeline.attribute.AttributeKey;
import codechicken.lib.vec.Vector3;
import codechicken.lib.vec.Vertex5;

public class CCModel {
    private static final AttributeKey<Vector3[]> NORMALS = new AttributeKey<>();

    public final VertexFormat.Mode vertexMode;
    public Vertex5[] verts;
    /** Per-vertex data by attribute key; null where the model has none. */
    public ArrayList<Object> attributes = new ArrayList<>();

    protected CCModel(VertexFormat.Mode vertexMode) {
        this.vertexMode = vertexMode;
    }

    /** A quad model of the given number of vertices, all still null. */
    public static CCModel quadModel(int vertices) {
        CCModel model = new CCModel(VertexFormat.Mode.QUADS);
        model.verts = new Vertex5[vertices];
        return model;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAttribute(AttributeKey<T> key) {
        return key.index() < attributes.size() ? (T) attributes.get(key.index()) : null;
    }

    public <T> void setAttribute(AttributeKey<T> key, T value) {
        while (attributes.size() <= key.index()) attributes.add(null);
        attributes.set(key.index(), value);
    }

    public Vector3[] normals() {
        return getAttribute(NORMALS);
    }

    /** Gives each quad's vertices the unit normal of the quad's first three corners. */
    public CCModel computeNormals() {
        Vector3[] normals = new Vector3[verts.length];
        for (int quad = 0; quad + 3 < verts.length; quad += 4) {
            Vector3 a = verts[quad].vec, b = verts[quad + 1].vec, c = verts[quad + 2].vec;
            double ax = b.x - a.x, ay = b.y - a.y, az = b.z - a.z, bx = c.x - a.x, by = c.y - a.y, bz = c.z - a.z;
            double x = ay * bz - az * by, y = az * bx - ax * bz, z = ax * by - ay * bx;
            double length = Math.sqrt(x * x + y * y + z * z);
            for (int corner = 0; corner < 4; corner++) normals[quad + corner] = new Vector3(x / length, y / length, z / length);
        }
        setAttribute(NORMALS, normals);
        return this;
    }

    public void render(CCRenderState state, IVertexOperation... operations) {
        state.setPipeline(this, 0, verts.length, operations);
        state.render();
    }
}
