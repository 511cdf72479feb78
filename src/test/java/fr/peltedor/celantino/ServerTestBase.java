/*
 * Sets up each test with a new server on seed 42: three levels at floor 64 and sea 63 on plains,
 * and dev joined at permission level 4. It also offers helpers to tick the server, run locate and
 * parse its answer, move a player to a block, and read chat messages.
 */
package fr.peltedor.celantino;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;

/** Loads the mod as a client does, then starts a stand-in server with the overworld and ProjectX's two dimensions. */
public abstract class ServerTestBase {
    protected MinecraftServer server;
    protected ServerLevel overworld;
    protected ServerLevel newEarth;
    protected ServerLevel terra;
    protected ServerPlayer dev;

    @BeforeEach
    void startServer() {
        ModLoader.load(true);
        server = new MinecraftServer(42L);
        overworld = server.addLevel(new ResourceLocation("overworld"), 64, 63, "plains");
        newEarth = server.addLevel(new ResourceLocation("lonkraft_projectx", "new_earth_v4"), 64, 63, "plains");
        terra = server.addLevel(new ResourceLocation("lonkraft_projectx", "expedition/v3/no_mans_land"), 64, 63, "plains");
        server.start();
        // Level 4 is what lets dev run the cooldown command in LoadingTest, where a level 1 guest
        // is refused.
        dev = server.join("Dev", 4);
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Runs /locate as the player and returns the position it names. */
    protected BlockPos locate(ServerPlayer player, String structure) {
        server.runCommand(player, "locate celantino:" + structure);
        // Takes the first bracketed triple in the last message, signs allowed, so "[-42, 64, 38]"
        // gives (-42, 64, 38); a reply without one gives null.
        Matcher match = Pattern.compile("\\[(-?\\d+), (-?\\d+), (-?\\d+)]").matcher(lastMessage(player));
        return match.find() ? new BlockPos(Integer.parseInt(match.group(1)), Integer.parseInt(match.group(2)), Integer.parseInt(match.group(3))) : null;
    }

    protected static void moveTo(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // x and z go to the middle of the block, but y is always 64, whatever height pos holds.
        player.m_8999_(level, pos.m_123341_() + 0.5, 64, pos.m_123343_() + 0.5, 0, 0);
    }

    protected static List<String> messages(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    protected static String lastMessage(ServerPlayer player) {
        // With no messages the method returns null rather than throwing.
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1).getString();
    }
}
