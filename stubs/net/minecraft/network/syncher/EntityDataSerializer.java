// Stand-in for Minecraft's EntityDataSerializer (no network here: only its value type matters).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
