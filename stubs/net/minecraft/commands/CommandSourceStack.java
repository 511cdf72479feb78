// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(ServerPlayer player, int permissionLevel) {
    public ServerPlayer m_81375_() {
        // Throws IllegalStateException here, where Minecraft throws a CommandSyntaxException for a
        // source that is not a player.
        if (player == null) throw new IllegalStateException("A player is required to run this command here");
        return player;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public ServerLevel m_81372_() { return player.m_9236_(); }
    public Vec3 m_81371_() { return player.m_20182_(); }
    public MinecraftServer m_81377_() { return player.f_8924_; }
    public void m_81352_(Component message) { player.m_213846_(message); }
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { player.m_213846_(message.get()); }
}
