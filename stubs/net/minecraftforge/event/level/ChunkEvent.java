// Stand-in for Forge's ChunkEvent: Load is posted when a chunk of a level loads.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final ChunkAccess chunk;

    public ChunkEvent(ChunkAccess chunk) { this.chunk = chunk; }

    public ChunkAccess getChunk() { return chunk; }
    public Level getLevel() { return chunk.level; }

    public static final class Load extends ChunkEvent {
        public Load(ChunkAccess chunk) { super(chunk); }
    }
}
