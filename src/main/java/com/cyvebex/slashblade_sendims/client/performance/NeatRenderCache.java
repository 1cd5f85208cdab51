/*
 * Per-thread memo tables for decimal text, string widths, a hex colour, armor labels and item
 * stacks. current() hands each thread its own instance and replaces it with a fresh one whenever
 * the render resource epoch has moved, which drops every table at once.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import com.cyvebex.slashblade_sendims.performance.DecimalTextCache;

import java.text.DecimalFormat;
import java.util.HexFormat;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class NeatRenderCache {
    private static final ThreadLocal<NeatRenderCache> LOCAL = ThreadLocal.withInitial(NeatRenderCache::new);
    private final DecimalTextCache decimals = new DecimalTextCache();
    private final Map<ItemLike, ItemStack> icons = new IdentityHashMap<>();
    private final String[] armor = new String[257];
    /**
     * Access-ordered map: once it holds more than 1024 entries, the least recently used width is
     * removed.
     */
    private final Map<String, Integer> widths = new LinkedHashMap<>(128, 0.75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) { return size() > 1024; }
    };
    private Font font;
    private String colorKey;
    private int color;
    private long epoch = RenderResourceEpoch.current();

    private NeatRenderCache() {}

    public static NeatRenderCache current() {
        NeatRenderCache cache = LOCAL.get();
        if (cache.epoch != RenderResourceEpoch.current()) { cache = new NeatRenderCache(); LOCAL.set(cache); }
        return cache;
    }

    public DecimalFormat formatter(String pattern) {
        return decimals.formatter(pattern);
    }

    public String format(DecimalFormat formatter, double value) {
        return decimals.format(formatter, value);
    }

    public int width(Font current, String value) {
        // Widths hold for one Font instance only, so a different instance empties the map.
        if (current != font) { widths.clear(); font = current; }
        // Strings over 256 chars are measured on every call and never stored.
        if (value.length() > 256) return current.m_92895_(value);
        Integer cached = widths.get(value);
        if (cached == null) { cached = current.m_92895_(value); widths.put(value, cached); }
        return cached;
    }

    public int color(CharSequence hex) {
        // Single-entry memo compared by content; if HexFormat throws on bad input, the previous
        // entry stays.
        if (colorKey == null || !colorKey.contentEquals(hex)) { color = HexFormat.fromHexDigits(hex); colorKey = hex.toString(); }
        return color;
    }

    public String armorText(int armor) {
        // Labels for 0 to 256 are kept, for example 5 gives "×5"; negative or larger values are
        // built on each call.
        if (armor < 0 || armor >= this.armor.length) return "\u00d7" + armor;
        if (this.armor[armor] == null) this.armor[armor] = "\u00d7" + armor;
        return this.armor[armor];
    }

    public ItemStack icon(ItemLike item) {
        ItemStack stack = icons.get(item);
        // Only the first 16 distinct items are kept, with no eviction, and later items get a new
        // stack on each call; a cached stack is returned to every caller.
        if (stack == null) { stack = new ItemStack(item); if (icons.size() < 16) icons.put(item, stack); }
        return stack;
    }
}
