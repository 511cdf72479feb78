// Stand-in for Minecraft's BlockEntity: the data a block such as a chest keeps (its tag, loaded as given).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    public final BlockPos pos;
    public final BlockState state;
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }

    public void m_142466_(CompoundTag tag) { data = tag.m_6426_(); }
    public CompoundTag saveWithoutMetadata() { return data.m_6426_(); }
    public void m_6596_() {
    }
}
