// Stand-in for CodeChickenLib's CCRenderState: the state a CCModel is drawn with (not the real class).
package codechicken.lib.render;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import codechicken.lib.colour.ColourRGBA;
import codechicken.lib.render.pipeline.IVertexOperation;
import codechicken.lib.render.pipeline.attribute.ColourAttribute;
import codechicken.lib.vec.Transformation;
import codechicken.lib.vec.Vector3;
import codechicken.lib.vec.Vertex5;

public class CCRenderState {
    /** One pipeline stage; active when the current pipeline uses it. */
    public static class VertexAttribute {
        public boolean active;
    }

    public VertexFormat fmt;
    public VertexConsumer r;
    /** RGBA, red in the high byte; white by default. */
    public int baseColour = 0xFFFFFFFF;
    /** 0..255 replaces every vertex's alpha; negative leaves it. */
    public int alphaOverride = -1;
    public int overlay;
    public int brightness;
    public int colour;
    public int vertexIndex;
    public final VertexAttribute normalAttrib = new VertexAttribute();
    public final VertexAttribute colourAttrib = new VertexAttribute();
    public final VertexAttribute lightingAttrib = new VertexAttribute();
    public final VertexAttribute sideAttrib = new VertexAttribute();
    public final VertexAttribute lightCoordAttrib = new VertexAttribute();

    private CCModel model;
    private int first, last;
    private IVertexOperation[] operations = new IVertexOperation[0];

    /**
     * Sets up drawing vertices first..last-1 of the model with the operations: normals are used
     * when the model has them and the format takes them, colours when the format takes them. The
     * stand-in has no lighting operations, so lighting, side and light coordinates stay off.
     */
    public void setPipeline(CCModel model, int first, int last, IVertexOperation... operations) {
        this.model = model;
        this.first = first;
        this.last = last;
        this.operations = operations;
        normalAttrib.active = model.normals() != null && uses(VertexFormatElement.Usage.NORMAL);
        colourAttrib.active = uses(VertexFormatElement.Usage.COLOR);
        lightingAttrib.active = false;
        sideAttrib.active = false;
        lightCoordAttrib.active = false;
    }

    private boolean uses(VertexFormatElement.Usage usage) {
        return fmt.m_86023_().stream().anyMatch(element -> element.m_86048_() == usage);
    }

    /** Writes each vertex of the pipeline to r in the order of the format's elements. */
    public void render() {
        Vector3[] normals = normalAttrib.active ? model.normals() : null;
        int[] colours = colourAttrib.active ? model.getAttribute(ColourAttribute.attributeKey) : null;
        Vector3 position = new Vector3(), normal = new Vector3();
        for (vertexIndex = first; vertexIndex < last; vertexIndex++) {
            Vertex5 vertex = model.verts[vertexIndex];
            position.set(vertex.vec);
            if (normals != null) normal.set(normals[vertexIndex]);
            colour = colours != null ? ColourRGBA.multiply(baseColour, colours[vertexIndex]) : baseColour;
            for (IVertexOperation operation : operations) {
                if (operation instanceof Transformation transformation) {
                    transformation.apply(position);
                    if (normals != null) transformation.applyN(normal);
                }
            }
            for (VertexFormatElement element : fmt.m_86023_()) {
                switch (element.m_86048_()) {
                    case POSITION -> r.m_5483_(position.x, position.y, position.z);
                    case COLOR -> r.m_6122_(colour >>> 24, colour >> 16 & 255, colour >> 8 & 255, alphaOverride >= 0 ? alphaOverride : colour & 255);
                    case UV -> {
                        if (element.m_86049_() == 0) r.m_7421_((float) vertex.uv.u, (float) vertex.uv.v);
                        else if (element.m_86049_() == 1) r.m_86008_(overlay);
                        else if (element.m_86049_() == 2) r.m_85969_(brightness);
                    }
                    case NORMAL -> r.m_5601_((float) normal.x, (float) normal.y, (float) normal.z);
                    default -> { }
                }
            }
            r.m_5752_();
        }
    }
}
