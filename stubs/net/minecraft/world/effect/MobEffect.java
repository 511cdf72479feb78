// Stand-in for Minecraft's MobEffect (and its registered vanilla effects).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    public static final MobEffect REGENERATION = ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("regeneration"), new MobEffect());

    public static void bootstrap() {
    }
}
