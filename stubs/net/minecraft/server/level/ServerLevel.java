// Stand-in for Minecraft's ServerLevel: a level of the running server, with its saved data storage.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int surface, int seaLevel, Holder<Biome> biome) {
        super(server, dimension, surface, seaLevel, biome);
    }

    @Override
    public List<ServerPlayer> m_6907_() { return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }

    public DimensionDataStorage m_8895_() { return dataStorage; }
    public long m_7328_() { return server.seed; }

    /**
     * Sends nothing and returns 0; Minecraft sends the particles to nearby players and returns how
     * many received them.
     */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}
