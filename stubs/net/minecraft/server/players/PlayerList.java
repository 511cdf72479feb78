// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return List.copyOf(players); }
    public void add(ServerPlayer player) { players.add(player); }
    public ServerPlayer m_11259_(UUID id) { return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
    /**
     * Ignores overlay, which in Minecraft puts the message in the action bar.
     */
    public void m_240416_(Component message, boolean overlay) { players.forEach(p -> p.m_213846_(message)); }
}
