// Stand-in for CodeChickenLib's AttributeKey: names one kind of per-vertex model data (not the real class).
package codechicken.lib.render.pipeline.attribute;

public class AttributeKey<T> {
    private static int next;
    private final int index;

    public int index() {
        return index;
    }

    public AttributeKey() {
        synchronized (AttributeKey.class) {
            index = next++;
        }
    }
}
