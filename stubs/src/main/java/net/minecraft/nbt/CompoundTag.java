// Stand-in for Minecraft's CompoundTag: named tags, stored and read for real (not the real class).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, so getAllKeys lists them as put, unlike Minecraft, whose
     * compound uses a hash map.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** putByte */
    public void m_128344_(String key, byte value) {
        tags.put(key, new ValueTag(TAG_BYTE, value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag(TAG_INT, value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, new ValueTag(TAG_LONG, value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, new ValueTag(TAG_FLOAT, value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, new ValueTag(TAG_DOUBLE, value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putIntArray */
    public void m_128385_(String key, int[] value) {
        tags.put(key, new ValueTag(TAG_INT_ARRAY, value));
    }

    /** putBoolean: stored as a byte */
    public void m_128379_(String key, boolean value) {
        m_128344_(key, (byte) (value ? 1 : 0));
    }

    /** put: returns the tag it replaced */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): TAG_ANY_NUMERIC matches any number */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        if (tag.m_7060_() == type) return true;
        return type == TAG_ANY_NUMERIC && tag instanceof ValueTag value && value.numeric();
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.numeric() ? (Number) tag.value : 0;
    }

    /** getByte */
    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    /** getIntArray: an empty array when absent */
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof ValueTag tag && tag.value instanceof int[] ints ? ints : new int[0];
    }

    /** getCompound: the stored compound itself, or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList: the stored list when its elements are of the type (or it is empty), else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type)) return list;
        return new ListTag();
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    /** copy: a deep copy */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
