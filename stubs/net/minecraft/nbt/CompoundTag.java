// Stand-in for Minecraft's CompoundTag: named tags; missing or mistyped entries read as zero, empty or false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order; Minecraft's compound holds them in a hash map, so its key
     * order is not guaranteed.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }
    public Tag get(String key) { return tags.get(key); }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public int m_128440_() { return tags.size(); }

    /**
     * Matches the type id exactly; in Minecraft a type of 99 asks for any numeric tag, but here it
     * matches only a tag with that exact id.
     */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    private void put(String key, int type, Object value) { tags.put(key, new ValueTag((byte) type, value)); }
    public void m_128379_(String key, boolean value) { put(key, 1, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { put(key, 3, value); }
    public void m_128356_(String key, long value) { put(key, 4, value); }
    public void m_128347_(String key, double value) { put(key, 6, value); }
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }
    public void putIntArray(String key, int[] value) { put(key, 11, value); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    private Number number(String key) { return tags.get(key) instanceof ValueTag value ? value.number() : 0; }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public short m_128448_(String key) { return number(key).shortValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public String m_128461_(String key) { return m_128425_(key, 8) ? tags.get(key).m_7916_() : ""; }
    public byte[] m_128463_(String key) { return m_128425_(key, 7) ? (byte[]) ((ValueTag) tags.get(key)).value() : new byte[0]; }
    public int[] m_128465_(String key) { return m_128425_(key, 11) ? (int[]) ((ValueTag) tags.get(key)).value() : new int[0]; }
    public CompoundTag m_128469_(String key) { return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return m_128425_(key, 9) && (((ListTag) tags.get(key)).elementType() == type || ((ListTag) tags.get(key)).isEmpty()) ? (ListTag) tags.get(key) : new ListTag();
    }

    public boolean m_128403_(String key) { return m_128465_(key).length == 4; }

    public UUID m_128342_(String key) {
        int[] parts = m_128465_(key);
        return new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
    }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    @Override public String m_7916_() { return toString(); }
    /**
     * Prints Java's map form, key=value, rather than Minecraft's SNBT text with key:value.
     */
    @Override public String toString() { return tags.toString(); }
    @Override public boolean equals(Object other) { return other instanceof CompoundTag compound && compound.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
