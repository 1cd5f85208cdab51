// Stand-in for CodeChickenLib's ColourAttribute: per-vertex RGBA colours (not the real class).
package codechicken.lib.render.pipeline.attribute;

public class ColourAttribute {
    public static final AttributeKey<int[]> attributeKey = new AttributeKey<>();
}
