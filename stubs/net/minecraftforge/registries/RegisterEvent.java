// Stand-in for Forge's RegisterEvent: posted once per registry on the mod bus.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public final class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (key.equals(registry.key)) consumer.accept(((Registry<T>) registry)::register);
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        /**
         * Forge's helper can also register by a plain name or a ResourceKey; this stub offers only
         * the ResourceLocation form.
         */
        void register(ResourceLocation id, T value);
    }
}
