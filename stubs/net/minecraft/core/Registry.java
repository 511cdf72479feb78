// Stand-in for Minecraft's and Forge's registries: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private static final List<Registry<?>> ALL = new ArrayList<>();
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    public final ResourceKey<Registry<T>> key;

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
        ALL.add(this);
    }

    public static Collection<Registry<?>> all() { return ALL; }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        keys.put(value, id);
        return value;
    }

    public T getValue(ResourceLocation id) { return values.get(id); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public Collection<T> getValues() { return values.values(); }
}
