// Stand-in for Minecraft's SoundEvents: the sounds the mod plays or looks up.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_12473_ = register("entity.snowball.throw");
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent PORTAL_TRAVEL = register("block.portal.travel");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");

    private static SoundEvent register(String name) {
        return ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(name), new SoundEvent(new ResourceLocation(name)));
    }

    public static void bootstrap() {
    }
}
