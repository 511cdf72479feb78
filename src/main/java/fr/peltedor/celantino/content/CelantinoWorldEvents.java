/*
 * Places Celantino schematics into the world and runs an arena boss encounter around them. Each
 * chunk load hashes the chunk's region to decide whether this chunk is that region's chosen spot,
 * and if so pushes a deduplicated PlacementTask onto a queue. The server tick handles one task
 * every 10 ticks, waits for loaded chunks and level conditions, then places the schematic and
 * records it in CelantinoSavedData. The same tick tracks which players stand in the arena and
 * spawns the boss near its center once the cooldown has run out. Static sets keyed by player UUID
 * carry arena state from the death handler through the respawn handler to the tick, and locate
 * commands reuse the placement hash to report saved or predicted positions.
 */
package fr.peltedor.celantino.content;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import fr.peltedor.celantino.entity.GeneralCelantinoEntity;
import fr.peltedor.celantino.registry.ModEntities;
import fr.peltedor.projectx.ProjectXManager;

import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Holds no instances. All state is static and lives for the whole server process, so the start
 * handlers below reset most of it between worlds.
 */
@Mod.EventBusSubscriber(modid = "celantino")
public final class CelantinoWorldEvents {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Ticks a new-earth level must have had players before queued placements there run; 400 ticks
     * is 20 seconds at 20 ticks per second.
     */
    private static final long NEW_EARTH_PLACEMENT_DELAY = 400L;
    /**
     * The dimension that hosts the arena. The boss, arena tracking and respawn teleports use this
     * level only.
     */
    private static final ResourceKey<Level> TERRA_CELANTUS = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("lonkraft_projectx", "expedition/v3/no_mans_land")
    );

    /**
     * Parsed schematics cached by file name and filled lazily by schematic().
     */
    private static final Map<String, SpongeSchematic> SCHEMATICS = new HashMap<>();
    /**
     * Players counted as inside the arena. LEFT_ARENA holds those who were inside and walked out,
     * and serverTick moves a player between the two sets.
     */
    private static final Set<UUID> ARENA_PLAYERS = new HashSet<>();
    private static final Set<UUID> LEFT_ARENA = new HashSet<>();
    /**
     * Players whose next respawn should put them on an arena marker. Entries are added on death
     * and consumed on respawn.
     */
    private static final Set<UUID> ARENA_RESPAWN = new HashSet<>();
    /**
     * A key enters PENDING_PLACEMENTS when its task is queued, and processOnePlacement removes it
     * when it gives the task up; while the key is there, a second task with that key is ignored.
     */
    private static final Deque<PlacementTask> PLACEMENT_QUEUE = new ConcurrentLinkedDeque<>();
    private static final Set<String> PENDING_PLACEMENTS = ConcurrentHashMap.newKeySet();
    /**
     * Per-dimension game time after which new-earth placements may run; see
     * newEarthPlacementReady.
     */
    private static final Map<ResourceKey<Level>, Long> PLACEMENT_UNLOCK_TICKS = new HashMap<>();
    /**
     * Server ticks counted since start; drives the every-10 and every-5 schedules in serverTick.
     */
    private static int tickCounter;

    private CelantinoWorldEvents() {
    }
    /**
     * Resets the schematic cache, the queue, the arena sets and the tick counter before a world
     * loads, so state from a previous world in the same process is not reused.
     */
    @SubscribeEvent
    public static void serverAboutToStart(ServerAboutToStartEvent event) {
        SCHEMATICS.clear();
        ARENA_PLAYERS.clear();
        LEFT_ARENA.clear();
        ARENA_RESPAWN.clear();
        PLACEMENT_QUEUE.clear();
        PENDING_PLACEMENTS.clear();
        PLACEMENT_UNLOCK_TICKS.clear();
        tickCounter = 0;
    }
    /**
     * Clears the arena player sets once more after startup, leaving the schematic cache and the
     * queue as they are.
     */
    @SubscribeEvent
    public static void serverStarted(ServerStartedEvent event) {
        ARENA_PLAYERS.clear();
        LEFT_ARENA.clear();
        ARENA_RESPAWN.clear();
    }
    /**
     * For every structure type, asks whether this chunk is its region's candidate; only that one
     * chunk per region queues a task.
     */
    @SubscribeEvent
    public static void chunkLoaded(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
            int chunkX = chunk.m_7697_().f_45578_;
            int chunkZ = chunk.m_7697_().f_45579_;
            if (isNewEarth(level)) {
                // Memorium1 to Memorium5 each use their own salt (10,001 to 10,005), so their
                // candidate chunks differ within the same 48-chunk region.
                for (int i = 1; i <= 5; i++) {
                    queueCandidate(level, chunkX, chunkZ, "Memorium" + i + ".schem", 48, 10_000L + i);
                }
                queueCandidate(level, chunkX, chunkZ, "PiegeTNT.schem", 48, 20_001L);
            }
            // The military cache is skipped in dimensions whose path contains ocean, and later
            // also when the surface biome at its center is oceanic.
            if (!isOceanDimension(level)) {
                queueCandidate(level, chunkX, chunkZ, "CacheMilitaireLoot.schem", 20, 30_001L);
            }
            // The arena is requested on every chunk load in the arena dimension while it has
            // players; enqueue drops repeats of its fixed key, and the saved arena origin stops a
            // second arena.
            if (level.m_46472_().equals(TERRA_CELANTUS) && !level.m_6907_().isEmpty()) {
                queueArena(level, chunkX, chunkZ);
            }
        }
    }
    /**
     * Keeps a grid of spacing-by-spacing chunk regions and picks one chunk per region from a hash
     * of seed, salt, region and dimension, inside the inner half of the region. With spacing 48,
     * zoneSize is 24 and the offset is 12, so region 2 picks from chunks 108 to 131; chunk 100 is
     * in region 2 but outside that range and returns at once. candidateChunk repeats this formula,
     * so both must change together.
     */
    private static void queueCandidate(
            ServerLevel level, int chunkX, int chunkZ, String name, int spacing, long salt) {
        // floorDiv keeps negative chunks in the right region: chunk -1 is in region -1, whose
        // picks run from -36 to -13.
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        long hash = mix(level.m_7328_() ^ salt ^ ((long) regionX * 341_873_128_712L)
                ^ ((long) regionZ * 132_897_987_541L) ^ level.m_46472_().m_135782_().hashCode());
        int zoneSize = Math.max(1, spacing / 2);
        // The low 32 bits of the hash give the X offset and the high 32 bits the Z offset.
        // floorMod keeps both in 0..zoneSize-1 even for negative ints.
        int localX = Math.floorMod((int) hash, zoneSize);
        int localZ = Math.floorMod((int) (hash >>> 32), zoneSize);
        int candidateX = regionX * spacing + (spacing / 4) + localX;
        int candidateZ = regionZ * spacing + (spacing / 4) + localZ;
        if (chunkX != candidateX || chunkZ != candidateZ) {
            return;
        }
        // The key names the dimension, the schematic and the region, so each region gets at most
        // one pending task per schematic.
        String key = level.m_46472_().m_135782_() + "|" + name + "|" + regionX + "|" + regionZ;
        enqueue(new PlacementTask(level.m_46472_(), chunkX, chunkZ, name, key, false));
    }
    /**
     * Aims the arena 80 blocks in front of the first listed player, using minus sine of yaw for X
     * and cosine for Z; a yaw of 0 puts it 80 blocks toward +Z. The passed chunk coordinates are
     * replaced by the chunk holding that point.
     */
    private static void queueArena(ServerLevel level, int chunkX, int chunkZ) {
        ServerPlayer player = level.m_6907_().get(0);
        double angle = Math.toRadians(player.m_146908_());
        int blockX = (int) Math.floor(player.m_20185_() - Math.sin(angle) * 80.0);
        int blockZ = (int) Math.floor(player.m_20189_() + Math.cos(angle) * 80.0);
        chunkX = Math.floorDiv(blockX, 16);
        chunkZ = Math.floorDiv(blockZ, 16);
        enqueue(new PlacementTask(level.m_46472_(), chunkX, chunkZ, "arenecelantino.schem",
                "arena_celantino_unique", true));
    }
    /**
     * The set's add is the dedup check: the task is queued only when its key was not already
     * pending.
     */
    private static void enqueue(PlacementTask task) {
        if (PENDING_PLACEMENTS.add(task.key)) {
            PLACEMENT_QUEUE.addLast(task);
        }
    }
    /**
     * Handles the head task and either finishes it, drops it or sends it to the back of the queue.
     * Checks run from cheapest to costliest: level present, new-earth warm-up, saved-data state,
     * chunk loading, then terrain. The key leaves PENDING_PLACEMENTS on every terminal path,
     * including when no stable spot is found, so a later load of the same candidate chunk can
     * queue the structure again.
     */
    private static void processOnePlacement(MinecraftServer server) {
        PlacementTask task = PLACEMENT_QUEUE.pollFirst();
        if (task == null) {
            return;
        }
        // A dimension that is not loaded drops the task instead of retrying it.
        ServerLevel level = server.m_129880_(task.dimension);
        if (level == null) {
            PENDING_PLACEMENTS.remove(task.key);
            return;
        }
        if (isNewEarth(level) && !newEarthPlacementReady(level)) {
            retry(task);
            return;
        }
        CelantinoSavedData data = CelantinoSavedData.get(server);
        // Keys already recorded in CelantinoSavedData and, for arena tasks, an existing arena
        // origin end the task without placing anything.
        if (data.isPlaced(task.key) || (task.arena && data.arenaOrigin() != null)) {
            PENDING_PLACEMENTS.remove(task.key);
            return;
        }
        SpongeSchematic schematic = schematic(task.name);
        // The schematic is centered on the middle block of the candidate chunk: chunk 3 gives
        // center 56, and a 31-wide schematic gets origin X 56 - 15 = 41.
        int centerX = task.chunkX * 16 + 8;
        int centerZ = task.chunkZ * 16 + 8;
        int originX = centerX - schematic.width() / 2;
        int originZ = centerZ - schematic.length() / 2;

        // Only already-loaded chunks are touched, so placing never forces generation; otherwise
        // the task waits at the back of the queue.
        if (!areaAlreadyLoaded(level, originX, originZ, schematic.width(), schematic.length())) {
            retry(task);
            return;
        }
        // The arena skips the terrain flatness test and the biome check and sits on the heightmap
        // at its center.
        if (task.arena) {
            placeArena(level, data, schematic, centerX, centerZ);
            PENDING_PLACEMENTS.remove(task.key);
            return;
        }
        // Le cache militaire n'est pas placé si le biome à son centre est océanique.
        if (task.name.equals("CacheMilitaireLoot.schem")) {
            Holder<Biome> surfaceBiome = level.m_204166_(
                    new BlockPos(centerX, level.m_5736_(), centerZ));
            if (surfaceBiome.m_203656_(BiomeTags.f_207603_)) {
                PENDING_PLACEMENTS.remove(task.key);
                return;
            }
        }
        // May shift the origin by up to 32 blocks on each axis. When no flat loaded spot is found,
        // the structure is not placed and nothing is recorded.
        BlockPos placement = findStablePlacement(level, originX, originZ, schematic.width(), schematic.length());
        if (placement != null) {
            schematic.place(level, placement, task.name);
            data.markPlaced(task.key);
            // The recorded location is the placement origin, a corner of the schematic, not its
            // center.
            data.recordLocation(structureType(task.name), level.m_46472_().m_135782_(), placement);
        }
        PENDING_PLACEMENTS.remove(task.key);
    }
    /**
     * A task is retried at most 1,200 times. Since one task is handled per 10 ticks, a lone task
     * waits at least 12,000 ticks before being given up.
     */
    private static void retry(PlacementTask task) {
        task.attempts++;
        if (task.attempts <= 1_200) {
            PLACEMENT_QUEUE.addLast(task);
        } else {
            PENDING_PLACEMENTS.remove(task.key);
        }
    }
    /**
     * Converts the block box x..x+width-1 by z..z+length-1 to chunk bounds with floorDiv and needs
     * every chunk in it loaded; for x = -10 and width 32, the chunks run from -1 to 1.
     */
    private static boolean areaAlreadyLoaded(ServerLevel level, int x, int z, int width, int length) {
        int minChunkX = Math.floorDiv(x, 16);
        int maxChunkX = Math.floorDiv(x + width - 1, 16);
        int minChunkZ = Math.floorDiv(z, 16);
        int maxChunkZ = Math.floorDiv(z + length - 1, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!level.m_7232_(chunkX, chunkZ)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Puts the arena at heightmap level on its center column. It then places a block two above the
     * middle as the boss center and a block under each of the four respawn markers. Saved data
     * receives the key, origin and center together, and the later arena checks read them from
     * there.
     */
    private static void placeArena(ServerLevel level, CelantinoSavedData data, SpongeSchematic arena,
            int centerX, int centerZ) {
        // Stops a second arena even if two arena tasks reach this point.
        if (data.arenaOrigin() != null) {
            return;
        }
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);
        BlockPos origin = new BlockPos(centerX - arena.width() / 2, y, centerZ - arena.length() / 2);
        arena.place(level, origin, "arenecelantino.schem");
        // The center is offset width/2, 2, length/2 from the origin; serverTick and spawnBoss
        // measure everything from it.
        BlockPos center = origin.m_7918_(arena.width() / 2, 2, arena.length() / 2);
        level.m_7731_(center, Blocks.f_50080_.m_49966_(), 3);
        for (BlockPos marker : respawnMarkers(origin)) {
            level.m_7731_(marker.m_7495_(), Blocks.f_50695_.m_49966_(), 3);
        }
        data.markPlaced("arena_celantino_unique");
        data.setArena(origin, center);
        data.recordLocation("arene_celantino", level.m_46472_().m_135782_(), origin);
    }
    /**
     * Runs at the end phase of each server tick. Delayed respawns run on every tick, one placement
     * every 10 ticks, and arena tracking every 5 ticks.
     */
    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        lonkraft$tickDelayedRespawns(event);
        // Ids moved by the arena respawn handler leave ARENA_RESPAWN only here, at tick end, so
        // lonkraft$hasPendingArenaRespawn still reports them until then.
        ARENA_RESPAWN.removeAll(lonkraft$completedArenaRespawns);
        lonkraft$completedArenaRespawns.clear();
        MinecraftServer server = event.getServer();
        tickCounter++;
        if (tickCounter % 10 == 0) {
            // A failing placement is logged and the tick goes on; the task polled before the error
            // is not queued again.
            try {
                processOnePlacement(server);
            } catch (RuntimeException error) {
                LOGGER.error("Placement d'une structure Celantino annulé après une erreur", error);
            }
        }
        // The placement step runs before this early return, so placement keeps its 10-tick rhythm
        // while arena work runs on every fifth tick.
        if (tickCounter % 5 != 0) {
            return;
        }
        CelantinoSavedData data = CelantinoSavedData.get(server);
        if (data.arenaCenter() == null) {
            return;
        }
        // If the arena level is not loaded, no arena state is updated this round.
        ServerLevel level = server.m_129880_(TERRA_CELANTUS);
        if (level == null) {
            return;
        }

        BlockPos center = data.arenaCenter();
        // The boss counts as alive if one is in a box reaching 60 blocks from the center on every
        // axis, which is wider than the arena radius.
        boolean bossAlive = !level.m_45976_(GeneralCelantinoEntity.class, new AABB(center).m_82400_(60.0)).isEmpty();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            boolean inDimension = player.m_9236_().m_46472_().equals(TERRA_CELANTUS);
            // Inside means within 49 horizontal blocks of the center, ignoring height.
            boolean inside = inDimension && horizontalDistance(player, center) <= 49.0;
            if (inside) {
                ARENA_PLAYERS.add(player.m_20148_());
                LEFT_ARENA.remove(player.m_20148_());
            } else if (ARENA_PLAYERS.remove(player.m_20148_())) {
                LEFT_ARENA.add(player.m_20148_());
            }
            // The boss spawns when the saved cooldown time has passed, none is present, and a
            // player in the arena dimension has an m_20275_ value of at most 100 to the point
            // above the center. Setting bossAlive stops a second spawn for other players in the
            // same pass.
            if (level.m_46467_() >= data.lonkraft$getBossCooldownUntil() && !bossAlive && inDimension
                    && player.m_20275_(center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 0.5) <= 100.0) {
                spawnBoss(level, center);
                bossAlive = true;
            }
        }
    }
    /**
     * Spawns the boss one block above the arena center and binds it to the center with a 48-block
     * radius. It starts a 72,000-tick cooldown, one hour at 20 ticks per second. Two lightning
     * bolts are added at the same point.
     */
    private static void spawnBoss(ServerLevel level, BlockPos center) {
        GeneralCelantinoEntity boss = ModEntities.GENERAL_CELANTINO.get().m_20615_(level);
        if (boss == null) {
            return;
        }
        boss.m_7678_(center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 0.5, 0.0F, 0.0F);
        boss.bindToArena(center, 48.0);
        CelantinoSavedData.get(level.m_7654_()).lonkraft$setBossCooldownUntil(level.m_46467_() + 72_000L);
        level.m_7967_(boss);
        for (int i = 0; i < 2; i++) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(center.m_123341_() + 0.5, center.m_123342_() + 1.0,
                        center.m_123343_() + 0.5);
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }
        }
    }
    /**
     * Both marking helpers run before the branch, so a player dying in the arena is already in
     * ARENA_PLAYERS when the check below reads it.
     */
    @SubscribeEvent
    public static void livingDeath(LivingDeathEvent event) {
        lonkraft$forceMarkArenaDeath(event);
        lonkraft$markArenaDeath(event);
        // Killing the boss marks the arena defeated, restarts the 72,000-tick cooldown and forgets
        // who was inside or had left.
        if (event.getEntity() instanceof GeneralCelantinoEntity boss
                && boss.m_9236_() instanceof ServerLevel level) {
            CelantinoSavedData.get(level.m_7654_()).setArenaDefeated();
            CelantinoSavedData.get(level.m_7654_()).lonkraft$setBossCooldownUntil(
                    level.m_46467_() + 72_000L);
            ARENA_PLAYERS.clear();
            LEFT_ARENA.clear();
        } else if (event.getEntity() instanceof ServerPlayer player) {
            if (ARENA_PLAYERS.contains(player.m_20148_())) {
                ARENA_RESPAWN.add(player.m_20148_());
            } else if (LEFT_ARENA.remove(player.m_20148_()) && ProjectXManager.isExpeditionActive()) {
                ProjectXManager.forceReturnFromExpedition(player.f_8924_);
                ARENA_PLAYERS.clear();
            }
        }
    }
    /**
     * The boss drops the sixth entry of CelantinoContent.BOOKS on top of its usual drops; with
     * fewer than six books nothing is added.
     */
    @SubscribeEvent
    public static void bossDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof GeneralCelantinoEntity boss && CelantinoContent.BOOKS.size() >= 6) {
            event.getDrops().add(new ItemEntity(boss.m_9236_(), boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                    CelantinoContent.BOOKS.get(5).m_7968_()));
        }
    }
    /**
     * Cancels attacks on the boss whose source has either of the two listed damage types; other
     * damage passes through.
     */
    @SubscribeEvent
    public static void protectBossFromFallingBlocks(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof GeneralCelantinoEntity)) {
            return;
        }
        if (event.getSource().m_276093_(DamageTypes.f_268526_)
                || event.getSource().m_276093_(DamageTypes.f_268513_)) {
            event.setCanceled(true);
        }
    }
    /**
     * The arena handler runs first; when it returns true, the path below is not reached for this
     * respawn.
     */
    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (lonkraft$handleArenaRespawn(event)) {
            return;
        }

        // Removing the id consumes the pending arena respawn, so this path acts on it at most
        // once.
        if (event.getEntity() instanceof ServerPlayer player && ARENA_RESPAWN.remove(player.m_20148_())) {
            MinecraftServer server = player.f_8924_;
            ServerLevel level = server.m_129880_(TERRA_CELANTUS);
            BlockPos origin = CelantinoSavedData.get(server).arenaOrigin();

            // Without the arena level, a saved origin or an active expedition, the player keeps
            // the normal respawn point.
            if (level == null || origin == null || !ProjectXManager.isExpeditionActive()) {
                return;
            }

            List<BlockPos> spawns = respawnMarkers(origin);
            // The UUID hash picks one of the four markers, so a given player always lands on the
            // same one; floorMod keeps negative hashes in 0..3.
            BlockPos target = spawns.get(Math.floorMod(player.m_20148_().hashCode(), spawns.size()));

            // The teleport is handed to server.execute instead of running inside the event.
            server.execute(() -> player.m_8999_(level,
                    target.m_123341_() + 0.5,
                    target.m_123342_() + 1.0,
                    target.m_123343_() + 0.5,
                    player.m_146908_(),
                    player.m_146909_()));
        }
    }
    /**
     * Registers a command for permission level 2 that clears the regulator cooldown tag on the
     * calling player, plus locate subcommands for each Celantino structure.
     */
    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("Lonkraft").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("Delete").then(Commands.m_82127_("Cooldown").executes(context -> {
                            // The tag is removed from the executing player's persistent data.
                            context.getSource().m_81375_().getPersistentData()
                                    .m_128473_(XRegulatorItem.COOLDOWN_KEY);
                            context.getSource().m_288197_(
                                    () -> Component.m_237113_("Cooldown du régulateur supprimé.")
                                            .m_130940_(ChatFormatting.GREEN),
                                    false);
                            return 1;
                        })))
        );
        LiteralArgumentBuilder<CommandSourceStack> locate = Commands.m_82127_("locate");
        for (int index = 1; index <= 5; index++) {
            // Copies the loop variable so each lambda captures its own book number.
            int book = index;
            locate.then(Commands.m_82127_("celantino:memorium_" + index)
                    .executes(ctx -> locateStructure(ctx.getSource(), "memorium_" + book,
                            "Memorium" + book + ".schem", 48, 10_000L + book, true)));
        }
        // Spacings and salts here must match those in chunkLoaded, or the predicted zones will not
        // be where structures are queued.
        locate.then(Commands.m_82127_("celantino:piege_tnt")
                .executes(ctx -> locateStructure(ctx.getSource(), "piege_tnt",
                        "PiegeTNT.schem", 48, 20_001L, true)));
        locate.then(Commands.m_82127_("celantino:cache_militaire")
                .executes(ctx -> locateStructure(ctx.getSource(), "cache_militaire",
                        "CacheMilitaireLoot.schem", 20, 30_001L, false)));
        // The arena has no hash grid, so only a saved position can be reported for it.
        locate.then(Commands.m_82127_("celantino:arene_celantino")
                .executes(ctx -> locatePlacedOnly(ctx.getSource(), "arene_celantino")));
        event.getDispatcher().register(locate);
    }
    /**
     * Prefers the nearest saved position of that type in the caller's dimension. Only when none is
     * recorded does it predict the nearest candidate zone. Returns 0 with an error when a
     * new-earth-only type is asked for elsewhere.
     */
    private static int locateStructure(CommandSourceStack source, String type, String schematicName,
            int spacing, long salt, boolean newEarthOnly) {
        ServerLevel level = source.m_81372_();
        if (newEarthOnly && !isNewEarth(level)) {
            source.m_81352_(Component.m_237113_("Cette structure existe uniquement sur la Nouvelle Terre.")
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        BlockPos reference = BlockPos.m_274446_(source.m_81371_());
        Optional<BlockPos> placed = CelantinoSavedData.get(source.m_81377_())
                .nearest(type, level.m_46472_().m_135782_(), reference);
        if (placed.isPresent()) {
            return announceLocate(source, type, placed.get(), false);
        }
        BlockPos candidate = nearestCandidate(level, reference, schematicName, spacing, salt);
        return announceLocate(source, type, candidate, true);
    }
    private static int locatePlacedOnly(CommandSourceStack source, String type) {
        ServerLevel level = source.m_81372_();
        BlockPos reference = BlockPos.m_274446_(source.m_81371_());
        Optional<BlockPos> placed = CelantinoSavedData.get(source.m_81377_())
                .nearest(type, level.m_46472_().m_135782_(), reference);
        if (placed.isEmpty()) {
            source.m_81352_(Component.m_237113_("Aucune structure " + type
                    + " n'a encore été générée dans cette dimension."));
            return 0;
        }
        return announceLocate(source, type, placed.get(), false);
    }
    /**
     * Reports horizontal distance only, rounded, so an offset of 30 by 40 blocks prints 50. The
     * long casts keep the squares from overflowing int.
     */
    private static int announceLocate(CommandSourceStack source, String type, BlockPos position,
            boolean candidate) {
        BlockPos reference = BlockPos.m_274446_(source.m_81371_());
        long dx = (long) position.m_123341_() - reference.m_123341_();
        long dz = (long) position.m_123343_() - reference.m_123343_();
        int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
        String prefix = candidate ? "Zone de génération la plus proche" : "Structure la plus proche";
        source.m_288197_(() -> Component.m_237113_(prefix + " — " + type + " : ["
                + position.m_123341_() + ", " + position.m_123342_() + ", " + position.m_123343_()
                + "] (" + distance + " blocs)").m_130940_(ChatFormatting.GREEN), false);
        return 1;
    }
    /**
     * Checks the 5-by-5 block of regions around the caller's region and returns the candidate
     * chunk center nearest by squared horizontal distance, with Y taken from m_5736_. The result
     * is the zone's chunk, not a checked placement; the real structure may be shifted by
     * findStablePlacement or never placed.
     */
    private static BlockPos nearestCandidate(ServerLevel level, BlockPos reference, String schematicName,
            int spacing, long salt) {
        int referenceChunkX = Math.floorDiv(reference.m_123341_(), 16);
        int referenceChunkZ = Math.floorDiv(reference.m_123343_(), 16);
        int centerRegionX = Math.floorDiv(referenceChunkX, spacing);
        int centerRegionZ = Math.floorDiv(referenceChunkZ, spacing);
        // With 25 finite distances always compared, best is always replaced, so the reference is
        // only a starting value.
        BlockPos best = reference;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                int regionX = centerRegionX + x;
                int regionZ = centerRegionZ + z;
                int[] chunk = candidateChunk(level, regionX, regionZ, spacing, salt);
                int blockX = chunk[0] * 16 + 8;
                int blockZ = chunk[1] * 16 + 8;
                long distanceX = blockX - (long) reference.m_123341_();
                long distanceZ = blockZ - (long) reference.m_123343_();
                double distance = distanceX * distanceX + distanceZ * distanceZ;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new BlockPos(blockX, level.m_5736_(), blockZ);
                }
            }
        }
        return best;
    }
    /**
     * Returns {chunkX, chunkZ} using the same hash and offsets as queueCandidate.
     */
    private static int[] candidateChunk(ServerLevel level, int regionX, int regionZ, int spacing, long salt) {
        long hash = mix(level.m_7328_() ^ salt ^ ((long) regionX * 341_873_128_712L)
                ^ ((long) regionZ * 132_897_987_541L) ^ level.m_46472_().m_135782_().hashCode());
        int zoneSize = Math.max(1, spacing / 2);
        return new int[] {
                regionX * spacing + spacing / 4 + Math.floorMod((int) hash, zoneSize),
                regionZ * spacing + spacing / 4 + Math.floorMod((int) (hash >>> 32), zoneSize)
        };
    }
    /**
     * Maps schematic names to the type strings stored in saved data and used by the locate
     * commands: Memorium3.schem becomes memorium_3. Other names fall back to lower case.
     */
    private static String structureType(String name) {
        if (name.startsWith("Memorium") && name.endsWith(".schem")) {
            return "memorium_" + name.substring("Memorium".length(), name.length() - ".schem".length());
        }
        if (name.equals("PiegeTNT.schem")) {
            return "piege_tnt";
        }
        if (name.equals("CacheMilitaireLoot.schem")) {
            return "cache_militaire";
        }
        if (name.equals("arenecelantino.schem")) {
            return "arene_celantino";
        }
        return name.toLowerCase();
    }
    /**
     * Four points two blocks above the origin level, at 24 and 76 on one axis and 50 on the other.
     * placeArena puts a block under each, and respawned players land one block above them.
     */
    private static List<BlockPos> respawnMarkers(BlockPos origin) {
        return List.of(
                origin.m_7918_(24, 2, 50),
                origin.m_7918_(76, 2, 50),
                origin.m_7918_(50, 2, 24),
                origin.m_7918_(50, 2, 76));
    }
    /**
     * Samples the heightmap at the four corners and the middle of the footprint. It returns the
     * highest sample, or Integer.MIN_VALUE as a rejection value. Samples 64, 66, 67, 63 and 65
     * spread 4, so 67 is returned; 60 and 70 among them would reject the spot.
     */
    private static int stableSurface(ServerLevel level, int x, int z, int width, int length) {
        int[] samples = {
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z),
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + width - 1, z),
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z + length - 1),
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + width - 1,
                    z + length - 1),
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + width / 2,
                    z + length / 2)
        };
        int lowest = samples[0];
        int highest = samples[0];
        for (int sample : samples) {
            lowest = Math.min(lowest, sample);
            highest = Math.max(highest, sample);
        }
        // Au plus cinq blocs d'écart entre les coins et le centre ; sinon la zone est refusée.
        return highest - lowest <= 5 ? highest : Integer.MIN_VALUE;
    }
    /**
     * Tries origins on a 9-by-9 grid of 8-block steps around the base, ring by ring outward (1, 8,
     * 16, 24 and 32 spots, 81 in all). It returns the first whose chunks are loaded and whose
     * surface is flat enough, or null when none qualifies.
     */
    private static BlockPos findStablePlacement(ServerLevel level, int baseX, int baseZ, int width, int length) {
        for (int ring = 0; ring <= 32; ring += 8) {
            for (int dx = -ring; dx <= ring; dx += 8) {
                for (int dz = -ring; dz <= ring; dz += 8) {
                    // Past the first ring, only points on the ring's border are kept, so inner
                    // points are not tried again.
                    if (ring != 0 && Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    int x = baseX + dx;
                    int z = baseZ + dz;
                    if (!areaAlreadyLoaded(level, x, z, width, length)) {
                        continue;
                    }
                    int y = stableSurface(level, x, z, width, length);
                    if (y != Integer.MIN_VALUE) {
                        return new BlockPos(x, y, z);
                    }
                }
            }
        }
        return null;
    }
    /**
     * Matches the lonkraft_projectx:new_earth_v4 dimension by namespace and path.
     */
    private static boolean isNewEarth(ServerLevel level) {
        return level.m_46472_().m_135782_().m_135827_().equals("lonkraft_projectx")
                && level.m_46472_().m_135782_().m_135815_().equals("new_earth_v4");
    }
    /**
     * Starts a 400-tick clock the first time placements ask while players are present, and resets
     * it whenever the level is empty. Placements therefore wait until players have been there for
     * the delay; a clock set at time 1,000 unlocks at 1,400.
     */
    private static boolean newEarthPlacementReady(ServerLevel level) {
        if (level.m_6907_().isEmpty()) {
            PLACEMENT_UNLOCK_TICKS.remove(level.m_46472_());
            return false;
        }
        long unlockAt = PLACEMENT_UNLOCK_TICKS
                .computeIfAbsent(level.m_46472_(), ignored -> level.m_46467_() + NEW_EARTH_PLACEMENT_DELAY);
        return level.m_46467_() >= unlockAt;
    }
    private static boolean isOceanDimension(ServerLevel level) {
        return level.m_46472_().m_135782_().m_135815_().toLowerCase().contains("ocean");
    }
    /**
     * Loads each schematic once per server start; serverAboutToStart empties the cache.
     */
    private static SpongeSchematic schematic(String name) {
        return SCHEMATICS.computeIfAbsent(name, SpongeSchematic::load);
    }
    /**
     * Horizontal distance from the player to the middle of the block, ignoring Y.
     */
    private static double horizontalDistance(Player player, BlockPos center) {
        double x = player.m_20185_() - (center.m_123341_() + 0.5);
        double z = player.m_20189_() - (center.m_123343_() + 0.5);
        return Math.sqrt(x * x + z * z);
    }
    // Mélange 64 bits (finaliseur de MurmurHash3).
    private static long mix(long value) {
        value ^= value >>> 33;
        value *= 0xff51_afd7_ed55_8ccdL;
        value ^= value >>> 33;
        value *= 0xc4ce_b9fe_1a85_ec53L;
        return value ^ (value >>> 33);
    }
    /**
     * A queued placement. The key is its identity for deduplication, and attempts counts retries
     * and is the only field that changes.
     */
    private static final class PlacementTask {

        private final ResourceKey<Level> dimension;
        private final int chunkX;
        private final int chunkZ;
        private final String name;
        private final String key;
        private final boolean arena;
        private int attempts;

        private PlacementTask(ResourceKey<Level> dimension, int chunkX, int chunkZ, String name,
                String key, boolean arena) {
            this.dimension = dimension;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.name = name;
            this.key = key;
            this.arena = arena;
        }
    }
    /**
     * Per-player tick countdowns before an arena teleport, drained by
     * lonkraft$tickDelayedRespawns.
     */
    private static final Map<UUID, Integer> lonkraft$delayedArenaRespawns = new HashMap<>();
    /**
     * Ids teleported by the arena respawn handler, removed from ARENA_RESPAWN at the next tick
     * end.
     */
    private static final Set<UUID> lonkraft$completedArenaRespawns = new HashSet<>();
    /**
     * Counts a player as in the arena when death happens in the arena dimension within 55
     * horizontal blocks of the center, which is wider than the 49 used while alive.
     */
    private static void lonkraft$markArenaDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && player.m_9236_().m_46472_().equals(TERRA_CELANTUS)) {
            BlockPos center = CelantinoSavedData.get(player.f_8924_).arenaCenter();
            if (center != null && !(horizontalDistance(player, center) > 55.0)) {
                ARENA_PLAYERS.add(player.m_20148_());
            }
        }
    }
    /**
     * Teleports a player marked for an arena respawn to a marker and returns true when it took the
     * event. The id stays in ARENA_RESPAWN and is listed as completed, so serverTick removes it
     * afterward.
     */
    private static boolean lonkraft$handleArenaRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !ARENA_RESPAWN.contains(player.m_20148_()) || !ProjectXManager.isExpeditionActive()) {
            return false;
        }
        MinecraftServer server = player.f_8924_;
        ServerLevel level = server.m_129880_(TERRA_CELANTUS);
        BlockPos origin = CelantinoSavedData.get(server).arenaOrigin();
        // Without the arena level or origin, the event still counts as handled and the id stays
        // pending.
        if (level == null || origin == null) {
            ARENA_RESPAWN.add(player.m_20148_());
            return true;
        }
        List<BlockPos> spawns = respawnMarkers(origin);
        BlockPos target = spawns.get(Math.floorMod(player.m_20148_().hashCode(), spawns.size()));
        moveToSpawn(player, level, target);
        lonkraft$completedArenaRespawns.add(player.m_20148_());
        return true;
    }
    /**
     * Marks a death inside a box running from 5 blocks before the origin to 105 past it on X and
     * Z, in the arena dimension. The timer message goes out only when the id is newly added and an
     * expedition is running, so a second death before respawn sends nothing.
     */
    public static void lonkraft$forceMarkArenaDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !player.m_9236_().m_46472_().equals(TERRA_CELANTUS)) {
            return;
        }
        BlockPos origin = CelantinoSavedData.get(player.f_8924_).arenaOrigin();
        if (origin == null) {
            return;
        }
        if (player.m_20185_() < origin.m_123341_() - 5
                || player.m_20185_() > origin.m_123341_() + 105
                || player.m_20189_() < origin.m_123343_() - 5
                || player.m_20189_() > origin.m_123343_() + 105) {
            return;
        }
        ARENA_PLAYERS.add(player.m_20148_());
        if (ARENA_RESPAWN.add(player.m_20148_()) && ProjectXManager.isExpeditionActive()) {
            lonkraft$sendArenaTimer(player);
        }
    }
    /**
     * Moves a pending arena respawn into the delayed map with a 40-tick countdown.
     */
    private static boolean lonkraft$scheduleDelayedRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && ARENA_RESPAWN.remove(player.m_20148_())) {
            lonkraft$delayedArenaRespawns.put(player.m_20148_(), 40);
            return true;
        }
        return false;
    }
    /**
     * Decrements every countdown on each call, so a countdown of 40 teleports on the 40th call.
     * When the player is offline or the arena is missing, the entry is pinned at 0 and tried again
     * next tick; only a completed teleport removes it.
     */
    private static void lonkraft$tickDelayedRespawns(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Removal goes through the iterator so the map can shrink during the loop.
        Iterator<Map.Entry<UUID, Integer>> iterator =
                lonkraft$delayedArenaRespawns.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            UUID id = entry.getKey();
            int remaining = entry.getValue() - 1;
            if (remaining > 0) {
                entry.setValue(remaining);
                continue;
            }
            MinecraftServer server = event.getServer();
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player == null) {
                entry.setValue(0);
                continue;
            }
            ServerLevel level = server.m_129880_(TERRA_CELANTUS);
            BlockPos origin = CelantinoSavedData.get(server).arenaOrigin();
            if (level == null || origin == null) {
                entry.setValue(0);
                continue;
            }

            List<BlockPos> spawns = respawnMarkers(origin);
            BlockPos target = spawns.get(
                    Math.floorMod(id.hashCode(), spawns.size())
            );

            moveToSpawn(player, level, target);
            iterator.remove();
        }
    }
    /**
     * Keeps the player's current yaw and pitch and lands them one block above the marker, centered
     * on the block.
     */
    private static void moveToSpawn(ServerPlayer player, ServerLevel level, BlockPos spawn) {
        player.m_8999_(level,
                spawn.m_123341_() + 0.5,
                spawn.m_123342_() + 1.0,
                spawn.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_());
    }
    /**
     * True while a player is marked for an arena respawn, including the short time between a
     * handled respawn and the next tick end.
     */
    public static boolean lonkraft$hasPendingArenaRespawn(UUID playerId) {
        return ARENA_RESPAWN.contains(playerId);
    }
    /**
     * Converts remaining expedition ticks to minutes and seconds at 20 ticks per second: 74,500
     * ticks is 3,725 seconds, shown as 62 min 5 s.
     */
    private static void lonkraft$sendArenaTimer(ServerPlayer player) {
        int totalSeconds = ProjectXManager.lonkraft$remainingExpeditionTicks() / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        player.m_213846_(Component.m_237113_(
                "[Celantus] Temps restant : " + minutes + " min " + seconds + " s"));
    }
    /**
     * Triples damage from a large fireball whose owner is the boss, so a 6-point hit deals 18;
     * fireballs from other owners are left alone.
     */
    @SubscribeEvent
    public static void lonkraft$amplifyCelantinoFireballDamage(
            LivingHurtEvent event) {
        if (event.getSource().m_7640_() instanceof LargeFireball fireball
                && fireball.m_19749_() instanceof GeneralCelantinoEntity) {
            event.setAmount(event.getAmount() * 3.0F);
        }
    }
}
