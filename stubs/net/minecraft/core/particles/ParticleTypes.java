// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("flame"), new SimpleParticleType());
    public static final SimpleParticleType PORTAL = ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("portal"), new SimpleParticleType());

    public static void bootstrap() {
    }
}
