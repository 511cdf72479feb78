// Stand-in for Minecraft's NBT Tag: a typed value (ids as in the game: 1 byte .. 12 long array).
package net.minecraft.nbt;

public interface Tag {
    byte getId();
    Tag m_6426_();
    String m_7916_();
}
