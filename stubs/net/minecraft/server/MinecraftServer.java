// Stand-in for Minecraft's dedicated server: its levels, players and commands, and the server tick loop with
// Forge's server events. Dead players respawn at the overworld spawn on the next tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    public final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(long seed) { this.seed = seed; }

    /** Adds a flat level: stone up to the surface height, one biome with its tags. */
    @SafeVarargs
    public final ServerLevel addLevel(ResourceLocation dimension, int surface, int seaLevel, String biome, TagKey<Biome>... biomeTags) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, dimension);
        ServerLevel level = new ServerLevel(this, key, surface, seaLevel, new Holder<>(ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation(biome)), new Biome(), Set.of(biomeTags)));
        levels.put(key, level);
        return level;
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public PlayerList m_6846_() { return playerList; }
    /**
     * Runs the task at once on the caller's thread; Minecraft queues it for the server thread when
     * it is called from another thread.
     */
    @Override public void execute(Runnable task) { task.run(); }

    public ServerPlayer join(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), name);
        player.permissionLevel = permissionLevel;
        // Always places the player at block 0,0; Minecraft puts a new player near the world spawn,
        // spread by the spawn radius rule.
        player.m_6027_(0.5, spawnY(), 0.5);
        playerList.add(player);
        m_129783_().m_7967_(player);
        return player;
    }

    private int spawnY() { return m_129783_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0); }

    /** Runs a typed command line as the player; tells the player when nothing it may run matches. */
    public int runCommand(ServerPlayer player, String line) {
        int result = commands.execute(line, player.createCommandSourceStack());
        if (result < 0) player.m_213846_(Component.m_237113_("Unknown or incomplete command: " + line));
        return result;
    }

    public void tick() {
        for (ServerPlayer player : playerList.m_11314_()) {
            // A dead player comes back at once at the overworld spawn on the next tick; in
            // Minecraft a dead player respawns only when its client asks.
            if (player.m_6084_()) continue;
            player.revive();
            player.m_8999_(m_129783_(), 0.5, spawnY(), 0.5, player.m_146908_(), player.m_146909_());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        levels.values().forEach(Level::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
