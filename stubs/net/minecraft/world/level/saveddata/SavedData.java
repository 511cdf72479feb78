// Stand-in for Minecraft's SavedData: data kept with the world (no disk here).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);
    public void m_77762_() {
        // Nothing is written to disk here, so there is nothing to schedule.
    }
}
