// Stand-in for Minecraft's ItemCooldowns: the items a player cannot use yet, counted down by the player's ticks (not the real class).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return remaining.containsKey(item);
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) remaining.put(item, ticks);
    }

    /** tick: one tick passes */
    public void m_41518_() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
