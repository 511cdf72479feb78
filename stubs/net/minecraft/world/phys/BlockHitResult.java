// Stand-in for Minecraft's BlockHitResult: a projectile's hit on a block; nothing reads the block here.
package net.minecraft.world.phys;

public final class BlockHitResult {
}
