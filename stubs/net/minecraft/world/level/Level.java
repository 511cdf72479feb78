// Stand-in for Minecraft's Level: a flat world (stone below its surface height, then air) with the blocks, block
// entities and entities placed in it, its loaded chunks, its biome and its game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /**
     * Always false here, so every level acts as the server side.
     */
    public final boolean f_46443_ = false;
    public final RandomSource f_46441_ = new RandomSource();
    protected final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final int surface;
    private final int seaLevel;
    private final Holder<Biome> biome;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, int surface, int seaLevel, Holder<Biome> biome) {
        this.server = server;
        this.dimension = dimension;
        this.surface = surface;
        this.seaLevel = seaLevel;
        this.biome = biome;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return server; }
    public long m_46467_() { return gameTime; }
    public int m_5736_() { return seaLevel; }
    /**
     * One biome for every position in this stub, whatever the position.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    public List<Entity> entities() { return entities; }
    public abstract List<? extends Player> m_6907_();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.m_123342_() < surface ? Blocks.STONE : Blocks.f_50016_).m_49966_());
    }

    public boolean isSolid(BlockPos pos) { return getBlockState(pos).block().solid; }

    /**
     * Flags are ignored and no neighbour updates happen here; Minecraft also returns false when
     * the state is unchanged or outside build height.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        columnTops.merge(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_() + 1, Math::max);
        if (!state.block().hasBlockEntity) blockEntities.remove(pos);
        else if (blockEntities.get(pos) == null || blockEntities.get(pos).state.block() != state.block()) blockEntities.put(pos, new BlockEntity(pos, state));
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; every type gives the y just above the top solid block.
        int y = Math.max(surface, columnTops.getOrDefault(column(x, z), surface));
        while (y > -64 && !isSolid(new BlockPos(x, y - 1, z))) y--;
        return y;
    }

    private static long column(int x, int z) { return (long) x << 32 | z & 0xFFFFFFFFL; }

    /**
     * Chunks here load only in tick, near players, and never unload.
     */
    public boolean m_7232_(int chunkX, int chunkZ) { return loadedChunks.contains(column(chunkX, chunkZ)); }

    /** Adds the entity; the players here start seeing it (a player joining sees what is here). */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        for (Player player : List.copyOf(m_6907_())) entity.m_6457_((ServerPlayer) player);
        if (entity instanceof ServerPlayer player) for (Entity other : List.copyOf(entities)) other.m_6457_(player);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (!entities.remove(entity)) return;
        for (Player player : List.copyOf(m_6907_())) entity.m_6452_((ServerPlayer) player);
        if (entity instanceof ServerPlayer player) for (Entity other : List.copyOf(entities)) other.m_6452_(player);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> !e.isRemoved() && e.getBoundingBox().intersects(box)).toList();
    }

    /** One game tick: chunks within 10 chunks of each player load (posting ChunkEvent.Load once), then every entity ticks. */
    public void tick() {
        gameTime++;
        for (Player player : List.copyOf(m_6907_())) {
            int playerChunkX = Math.floorDiv((int) Math.floor(player.m_20185_()), 16), playerChunkZ = Math.floorDiv((int) Math.floor(player.m_20189_()), 16);
            for (int x = playerChunkX - 10; x <= playerChunkX + 10; x++) {
                for (int z = playerChunkZ - 10; z <= playerChunkZ + 10; z++) {
                    if (loadedChunks.add(column(x, z))) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(this, new ChunkPos(x, z))));
                }
            }
        }
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved() && entity.m_9236_() == this) entity.tick();
    }
}
