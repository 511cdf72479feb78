// Stand-in for Forge's ForgeRegistries: the game registries the mod reads and registers into.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
    /**
     * Forge types these fields as IForgeRegistry; this stub uses a plain Registry.
     */
    public static final Registry<Block> BLOCKS = new Registry<>(Keys.BLOCKS);
    public static final Registry<Item> ITEMS = new Registry<>(Keys.ITEMS);
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>(Keys.ENTITY_TYPES);
    public static final Registry<MobEffect> MOB_EFFECTS = new Registry<>(Keys.MOB_EFFECTS);
    public static final Registry<SoundEvent> SOUND_EVENTS = new Registry<>(Keys.SOUND_EVENTS);
    public static final Registry<SimpleParticleType> PARTICLE_TYPES = new Registry<>(Keys.PARTICLE_TYPES);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TABS = new Registry<>(Registries.f_279569_);

    static {
        // Loading this class runs the seven vanilla bootstraps, so the stub's registries are
        // filled on first use; Forge's ForgeRegistries has no such initializer.
        Blocks.bootstrap();
        Items.bootstrap();
        EntityType.bootstrap();
        MobEffect.bootstrap();
        SoundEvents.bootstrap();
        ParticleTypes.bootstrap();
        CreativeModeTabs.bootstrap();
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = key("block");
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("mob_effect");
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = key("sound_event");
        public static final ResourceKey<Registry<SimpleParticleType>> PARTICLE_TYPES = key("particle_type");

        private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(new ResourceLocation(name)); }
    }
}
