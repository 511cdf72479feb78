// Stand-in for Minecraft's SoundEvent (sounds play nothing without a screen).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
