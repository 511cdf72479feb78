// Stand-in for Minecraft's Biome: only its identity and tags (through its Holder) matter here.
package net.minecraft.world.level.biome;

public final class Biome {
}
