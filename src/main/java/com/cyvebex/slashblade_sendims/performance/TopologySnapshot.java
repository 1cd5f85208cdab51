package com.cyvebex.slashblade_sendims.performance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * A flattened part tree: every part in getAllParts order (a part, then each child's subtree in
 * the order of its children map), with the children each part had when it was captured.
 */
public final class TopologySnapshot<T> {
    /**
     * Parallel to children: parts[i] had the children in children[i].
     */
    private final Object[] parts;
    /**
     * For each entry of parts, its children at capture time, in map order.
     */
    private final Object[][] children;

    private TopologySnapshot(Object[] parts, Object[][] children) {
        this.parts = parts;
        this.children = children;
    }

    /**
     * Returns null when the tree cannot be cached: a part that is not vanilla (it may traverse
     * differently), a part without a children map, or a part reached twice.
     */
    public static <T> TopologySnapshot<T> capture(T root, Function<T, ? extends Map<?, T>> children, Predicate<T> vanilla) {
        List<Object> parts = new ArrayList<>();
        List<Object[]> childLists = new ArrayList<>();
        // Identity rather than equals, so parts that compare equal are still told apart.
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        // An explicit stack, so tree depth is not limited by the call stack.
        ArrayList<T> pending = new ArrayList<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            T part = pending.remove(pending.size() - 1);
            // A shared child or a cycle is caught when it is reached a second time. A null root
            // returns null.
            if (part == null || seen.put(part, Boolean.TRUE) != null || !vanilla.test(part)) return null;
            Map<?, T> map = children.apply(part);
            if (map == null) return null;
            // Copied once, so later changes to the map do not alter the snapshot.
            Object[] values = map.values().toArray();
            parts.add(part);
            childLists.add(values);
            // Children are pushed in reverse so the first child's subtree comes out next.
            for (int index = values.length - 1; index >= 0; index--) {
                @SuppressWarnings("unchecked") T child = (T) values[index];
                pending.add(child);
            }
        }
        // For root R with children A and B, where A has child C, the order is R, A, C, B.
        return new TopologySnapshot<>(parts.toArray(), childLists.toArray(new Object[0][]));
    }

    /**
     * True while every captured part still has the same children, by identity and order.
     */
    @SuppressWarnings("unchecked")
    public boolean matches(Function<T, ? extends Map<?, T>> current) {
        for (int index = 0; index < parts.length; index++) {
            Map<?, T> map = current.apply((T) parts[index]);
            // The size check comes first so the walk below cannot run past the stored array.
            if (map == null || map.size() != children[index].length) return false;
            Collection<T> values = map.values();
            int at = 0;
            for (T child : values) {
                // Compared by identity: an equal but new part counts as a change.
                if (child != children[index][at++]) return false;
            }
        }
        return true;
    }

    /**
     * A fresh stream on every call, since a stream can be consumed only once.
     */
    @SuppressWarnings("unchecked")
    public Stream<T> stream() {
        // Every entry was a T when captured, so the cast holds.
        return (Stream<T>) Arrays.stream(parts);
    }
}
