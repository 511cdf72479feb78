// Stand-in for Minecraft's Heightmap: here one map, the first free block above the highest solid one.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
