/*
 * Keeps per-world progress for the mod in one SavedData entry named celantino_world_v1: a set of
 * placed keys, structure positions grouped by type and dimension, the arena's origin and centre,
 * whether it was defeated, and a boss cooldown value. Each mutator calls m_77762_ only after
 * changing something. m_7176_ writes every field under the same keys that load reads, so the two
 * methods must stay in step.
 */
package fr.peltedor.celantino.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class CelantinoSavedData extends SavedData {
    private static final String NAME = "celantino_world_v1";
    private final Set<String> placed = new HashSet<>();
    private final Map<String, List<LocatedStructure>> locations = new HashMap<>();
    private BlockPos arenaOrigin;
    private BlockPos arenaCenter;
    private boolean arenaDefeated;
    private long lonkraft$bossCooldownUntil;

    public static CelantinoSavedData get(MinecraftServer server) {
        // Obtained through m_164861_ on server.m_129783_(), with load as the reader and the
        // no-argument constructor as the fallback, under the fixed NAME.
        return server.m_129783_().m_8895_().m_164861_(CelantinoSavedData::load, CelantinoSavedData::new, NAME);
    }

    public boolean markPlaced(String key) {
        // Set semantics make this a test-and-set: the first call for a key returns true and flags
        // a change, while repeats return false and leave the state untouched.
        boolean changed = placed.add(key);
        if (changed) m_77762_();
        return changed;
    }

    public boolean isPlaced(String key) { return placed.contains(key); }

    public void recordLocation(String type, ResourceLocation dimension, BlockPos pos) {
        List<LocatedStructure> values = locations.computeIfAbsent(type, ignored -> new ArrayList<>());
        LocatedStructure candidate = new LocatedStructure(dimension, pos.m_7949_());
        // Duplicates are rejected by record equality on dimension and position, so recording the
        // same spot twice neither grows the list nor flags a change.
        if (!values.contains(candidate)) { values.add(candidate); m_77762_(); }
    }

    public Optional<BlockPos> nearest(String type, ResourceLocation dimension, BlockPos from) {
        LocatedStructure best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LocatedStructure entry : locations.getOrDefault(type, List.of())) {
            if (!entry.dimension.equals(dimension)) continue;
            double distance = entry.pos.m_123331_(from);
            // Linear scan over one type's entries in the requested dimension; the strict less-than
            // keeps the earliest entry on ties, and an unknown type or no match yields an empty
            // Optional.
            if (distance < bestDistance) { bestDistance = distance; best = entry; }
        }
        return best == null ? Optional.empty() : Optional.of(best.pos);
    }

    public BlockPos arenaOrigin() { return arenaOrigin; }
    public BlockPos arenaCenter() { return arenaCenter; }
    public boolean arenaDefeated() { return arenaDefeated; }

    public void setArena(BlockPos origin, BlockPos center) {
        this.arenaOrigin = origin.m_7949_(); this.arenaCenter = center.m_7949_(); m_77762_();
    }

    public void setArenaDefeated() { this.arenaDefeated = true; m_77762_(); }

    public static CelantinoSavedData load(CompoundTag tag) {
        CelantinoSavedData data = new CelantinoSavedData();
        ListTag placed = tag.m_128437_("Placed", 8);
        for (Tag value : placed) data.placed.add(value.m_7916_());
        for (Tag raw : tag.m_128437_("Locations", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            ResourceLocation dimension = ResourceLocation.m_135820_(entry.m_128461_("Dimension"));
            // Entries whose dimension parses to null, or that lack a Pos stored as a long (tag
            // type 4), are dropped instead of failing the whole load.
            if (dimension != null && entry.m_128425_("Pos", 4)) {
                data.locations.computeIfAbsent(entry.m_128461_("Type"), ignored -> new ArrayList<>())
                        .add(new LocatedStructure(dimension, BlockPos.m_122022_(entry.m_128454_("Pos"))));
            }
        }
        // Arena positions are read only when present, so a world saved without an arena keeps them
        // null, matching the null checks in m_7176_.
        if (tag.m_128441_("ArenaOrigin")) data.arenaOrigin = BlockPos.m_122022_(tag.m_128454_("ArenaOrigin"));
        if (tag.m_128441_("ArenaCenter")) data.arenaCenter = BlockPos.m_122022_(tag.m_128454_("ArenaCenter"));
        data.arenaDefeated = tag.m_128471_("ArenaDefeated");
        data.lonkraft$bossCooldownUntil = tag.m_128454_("ArenaBossCooldownUntil");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag placed = new ListTag();
        this.placed.forEach(value -> placed.add(StringTag.m_129297_(value)));
        tag.m_128365_("Placed", placed);
        ListTag locations = new ListTag();
        this.locations.forEach((type, values) -> values.forEach(entry -> {
            CompoundTag value = new CompoundTag();
            value.m_128359_("Type", type); value.m_128359_("Dimension", entry.dimension.toString());
            // Positions are packed into one long by m_121878_ and restored in load with
            // BlockPos.m_122022_.
            value.m_128356_("Pos", entry.pos.m_121878_()); locations.add(value);
        }));
        tag.m_128365_("Locations", locations);
        if (arenaOrigin != null) tag.m_128356_("ArenaOrigin", arenaOrigin.m_121878_());
        if (arenaCenter != null) tag.m_128356_("ArenaCenter", arenaCenter.m_121878_());
        tag.m_128379_("ArenaDefeated", arenaDefeated);
        tag.m_128356_("ArenaBossCooldownUntil", lonkraft$bossCooldownUntil);
        return tag;
    }

    /**
     * The cooldown is only stored and returned here; the setter calls m_77762_ like the other
     * mutators.
     */
    public long lonkraft$getBossCooldownUntil() { return lonkraft$bossCooldownUntil; }
    public void lonkraft$setBossCooldownUntil(long until) {
        this.lonkraft$bossCooldownUntil = until;
        m_77762_();
    }

    private record LocatedStructure(ResourceLocation dimension, BlockPos pos) {}
}
