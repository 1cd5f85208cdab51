// Stand-in for Minecraft's numeric and array tags (ByteTag, IntTag, LongTag, FloatTag, DoubleTag, IntArrayTag): one value with its type id (not the real classes).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    boolean numeric() {
        return id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        if (value instanceof int[] ints) return new ValueTag(id, ints.clone());
        return this;
    }

    @Override
    public String toString() {
        if (value instanceof int[] ints) return Arrays.toString(ints);
        // Prints no SNBT type suffix or [I; prefix, unlike Minecraft's 5b, 5L or [I;1,2].
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueTag tag && tag.id == id && Objects.deepEquals(tag.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{id, value});
    }
}
