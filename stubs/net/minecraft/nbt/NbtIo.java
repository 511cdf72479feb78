// Stand-in for Minecraft's NbtIo: reads gzip NBT through adventure-nbt and turns it into the game's tags.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongArrayBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public final class NbtIo {
    public static CompoundTag m_128939_(InputStream input) throws IOException {
        return (CompoundTag) convert(BinaryTagIO.unlimitedReader().read(input, BinaryTagIO.Compression.GZIP));
    }

    private static Tag convert(BinaryTag tag) {
        if (tag instanceof CompoundBinaryTag compound) {
            CompoundTag result = new CompoundTag();
            compound.keySet().forEach(key -> result.m_128365_(key, convert(compound.get(key))));
            return result;
        }
        if (tag instanceof ListBinaryTag list) {
            ListTag result = new ListTag();
            list.forEach(element -> result.add(convert(element)));
            return result;
        }
        if (tag instanceof StringBinaryTag string) return new StringTag(string.value());
        // Array and number tags become one ValueTag holding the game's type id, unlike Minecraft,
        // which has a class per type such as ByteTag or IntArrayTag.
        if (tag instanceof ByteArrayBinaryTag bytes) return new ValueTag((byte) 7, bytes.value());
        if (tag instanceof IntArrayBinaryTag ints) return new ValueTag((byte) 11, ints.value());
        if (tag instanceof LongArrayBinaryTag longs) return new ValueTag((byte) 12, longs.value());
        NumberBinaryTag number = (NumberBinaryTag) tag;
        Object value = switch (tag.type().id()) {
            case 1 -> Byte.valueOf(number.byteValue());
            case 2 -> Short.valueOf(number.shortValue());
            case 3 -> Integer.valueOf(number.intValue());
            case 4 -> Long.valueOf(number.longValue());
            case 5 -> Float.valueOf(number.floatValue());
            default -> Double.valueOf(number.doubleValue());
        };
        return new ValueTag(tag.type().id(), value);
    }
}
