// Stand-in for Minecraft's Holder: a registered value with its key and the tags it belongs to.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
    public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
    public boolean is(ResourceKey<T> other) { return key.equals(other); }
}
