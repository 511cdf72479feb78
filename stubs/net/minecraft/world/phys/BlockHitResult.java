// Stand-in for Minecraft's BlockHitResult: the block a projectile flew into.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos blockPos) {
}
