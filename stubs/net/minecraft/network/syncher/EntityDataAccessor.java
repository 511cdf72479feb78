// Stand-in for Minecraft's EntityDataAccessor: the id of one tracked entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
