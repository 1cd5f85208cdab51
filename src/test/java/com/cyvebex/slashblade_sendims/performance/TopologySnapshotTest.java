/*
 * Builds a small tree of ModelParts and captures it with TopologySnapshot. The snapshot must
 * stream the parts in the same order as getAllParts, and matches must turn false when a child map
 * gains a key or has a part swapped under an existing key. A tree holding any part of a ModelPart
 * subclass gives no snapshot, because VANILLA compares classes exactly.
 */
package com.cyvebex.slashblade_sendims.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.model.geom.ModelPart;
import org.junit.jupiter.api.Test;

class TopologySnapshotTest {
    /**
     * Compares exact classes, so the anonymous subclass in the second test fails it.
     */
    private static final Predicate<ModelPart> VANILLA = part -> part.getClass() == ModelPart.class;

    /** What ModelPartTraversalMixin's shadow of the children field gives. */
    @SuppressWarnings("unchecked")
    private static final Function<ModelPart, Map<?, ModelPart>> CHILDREN = part -> {
        try {
            // Read by reflection; the checked failure is wrapped unchecked because a Function
            // cannot throw it.
            Field children = ModelPart.class.getDeclaredField("f_104213_");
            children.setAccessible(true);
            return (Map<String, ModelPart>) children.get(part);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    };

    private static ModelPart part(Map<String, ModelPart> children) {
        return new ModelPart(children);
    }

    @Test
    void streamsPartsInGetAllPartsOrderAndRejectsAChangedTree() {
        Map<String, ModelPart> armChildren = new LinkedHashMap<>();
        armChildren.put("hand", part(new LinkedHashMap<>()));
        armChildren.put("blade", part(new LinkedHashMap<>()));
        Map<String, ModelPart> headChildren = new LinkedHashMap<>();
        Map<String, ModelPart> rootChildren = new LinkedHashMap<>();
        rootChildren.put("head", part(headChildren));
        rootChildren.put("arm", part(armChildren));
        rootChildren.put("leg", part(new LinkedHashMap<>()));
        ModelPart root = part(rootChildren);

        TopologySnapshot<ModelPart> snapshot = TopologySnapshot.capture(root, CHILDREN, VANILLA);
        assertEquals(root.getAllParts().toList(), snapshot.stream().toList());
        // Streamed a second time to show the snapshot can be replayed and is not used up by one
        // pass.
        assertEquals(root.getAllParts().toList(), snapshot.stream().toList());
        assertTrue(snapshot.matches(CHILDREN));

        headChildren.put("hat", part(new LinkedHashMap<>()));
        assertFalse(snapshot.matches(CHILDREN));
        // Restored so that the next false comes from the blade swap alone.
        headChildren.remove("hat");
        // The key set stays the same and only the part changes, so a false here means more than
        // the child names are compared.
        armChildren.put("blade", part(new LinkedHashMap<>()));
        assertFalse(snapshot.matches(CHILDREN));
    }

    @Test
    void capturesNoTreeWithAPartThatIsNotVanilla() {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        children.put("custom", new ModelPart(new LinkedHashMap<>()) {});
        assertNull(TopologySnapshot.capture(part(children), CHILDREN, VANILLA));
    }
}
