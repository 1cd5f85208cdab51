// Stand-in for Tetra's effect data: the level of each effect a modular item has (not the real class).
package se.mickelus.tetra.effect;

import java.util.Map;

public class EffectData {
    private final Map<ItemEffect, Integer> levels;

    public EffectData(Map<ItemEffect, Integer> levels) {
        this.levels = Map.copyOf(levels);
    }

    /** The effect's level, 0 when the item lacks it. */
    public int getLevel(ItemEffect effect) {
        return levels.getOrDefault(effect, 0);
    }
}
