// Replacement for ProjectX's ProjectXManager (another mod of the same maker, not available here): the online players
// in a lonkraft_projectx dimension are the expedition's participants. One starts on the server when a participant is
// seen while none runs and lasts its fixed length, whoever dies or leaves; its time running out ends it, and so does
// the forced return, which sends everyone to the overworld spawn.
package fr.peltedor.projectx;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class ProjectXManager {
    private static final int EXPEDITION_TICKS = 20 * 60 * 30;
    private static MinecraftServer expeditionServer;
    private static long startedAt = -1;

    private ProjectXManager() {
    }

    public static boolean isParticipant(ServerPlayer player) {
        return player.m_9236_().m_46472_().m_135782_().m_135827_().equals("lonkraft_projectx");
    }

    public static boolean isExpeditionActive() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return false;
        long now = server.m_129783_().m_46467_();
        if (server != expeditionServer) {
            expeditionServer = server;
            startedAt = -1;
        } else if (startedAt >= 0 && now - startedAt >= EXPEDITION_TICKS) {
            startedAt = -1;
            return false;
        }
        if (startedAt < 0 && server.m_6846_().m_11314_().stream().anyMatch(ProjectXManager::isParticipant)) startedAt = now;
        return startedAt >= 0;
    }

    public static int lonkraft$remainingExpeditionTicks() {
        if (!isExpeditionActive()) return 0;
        return (int) Math.max(0, EXPEDITION_TICKS - (ServerLifecycleHooks.getCurrentServer().m_129783_().m_46467_() - startedAt));
    }

    public static void forceReturnFromExpedition(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (isParticipant(player)) player.m_8999_(overworld, 0.5, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5, player.m_146908_(), player.m_146909_());
        }
        startedAt = -1;
    }
}
