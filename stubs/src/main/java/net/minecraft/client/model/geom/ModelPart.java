// Stand-in for Minecraft's ModelPart: a tree of named parts (not the real class).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.stream.Stream;

public class ModelPart {
    /** children, by name */
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(Map<String, ModelPart> children) {
        this.f_104213_ = children;
    }

    /** Every part of the tree: this part, then each child's parts in the order of the children map. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), f_104213_.values().stream().flatMap(ModelPart::getAllParts));
    }
}
