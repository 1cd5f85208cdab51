// Stand-in for Tetra's ItemEffect: a named effect a modular item's parts give (not the real class).
package se.mickelus.tetra.effect;

public class ItemEffect {
    private final String key;

    public ItemEffect(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
