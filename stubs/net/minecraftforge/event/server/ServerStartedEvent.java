// Stand-in for Forge's ServerStartedEvent.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/**
 * Extending ServerAboutToStartEvent means listeners for that type also receive this event; in
 * Forge the two are sibling types.
 */
public final class ServerStartedEvent extends ServerAboutToStartEvent {
    public ServerStartedEvent(MinecraftServer server) { super(server); }
}
