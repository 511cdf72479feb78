// Stand-in for Minecraft's numeric and array NBT tags (byte, short, int, long, float, double, byte[], int[], long[]).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

record ValueTag(byte getId, Object value) implements Tag {
    @Override public Tag m_6426_() {
        return switch (getId) {
            case 7 -> new ValueTag(getId, ((byte[]) value).clone());
            case 11 -> new ValueTag(getId, ((int[]) value).clone());
            case 12 -> new ValueTag(getId, ((long[]) value).clone());
            default -> this;
        };
    }

    /**
     * Gives plain Java text; Minecraft's SNBT marks types, as in 5b for a byte or [I;1,2].
     */
    @Override public String m_7916_() {
        return value instanceof byte[] b ? Arrays.toString(b) : value instanceof int[] i ? Arrays.toString(i) : value instanceof long[] l ? Arrays.toString(l) : String.valueOf(value);
    }

    @Override public boolean equals(Object other) { return other instanceof ValueTag tag && tag.getId == getId && Objects.deepEquals(tag.value, value); }
    @Override public int hashCode() { return getId; }

    Number number() { return value instanceof Number n ? n : 0; }
}
