// Stand-in for Minecraft's ServerPlayer: a named, connected player; messages sent to it are kept and printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final String name;
    public int permissionLevel;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.f_8924_ = server;
        this.name = name;
    }

    @Override public ServerLevel m_9236_() { return (ServerLevel) super.m_9236_(); }

    public void m_213846_(Component message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.getString());
    }

    /**
     * Ignores the action-bar flag; Minecraft shows the text above the hotbar instead of in chat
     * when the flag is true.
     */
    @Override public void m_5661_(Component message, boolean actionBar) { m_213846_(message); }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            setLevel(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }
}
