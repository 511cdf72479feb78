/*
 * Loads a schematic stored as NBT from the classpath and pastes it into a server level. load reads
 * the dimensions, builds a numbered palette of block states, decodes one palette index per block,
 * and keeps the block-entity tags. place writes every block relative to an origin, then merges
 * each stored block-entity tag into the block entity now at the matching position, renaming
 * certain book items and, for one named schematic, replacing chest contents with a loot table.
 */
package fr.peltedor.celantino.content;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class SpongeSchematic {
    private final int width;
    private final int height;
    private final int length;
    /**
     * A palette position is the number stored in blocks; positions that no palette key names keep
     * the default air state.
     */
    private final List<BlockState> palette;
    /**
     * One palette index per block, sized width*height*length and addressed as x + z*width +
     * y*width*length.
     */
    private final int[] blocks;
    /**
     * Each tag still carries its position relative to the schematic in an int array under "Pos".
     */
    private final List<CompoundTag> blockEntities;

    private SpongeSchematic(int width, int height, int length, List<BlockState> palette, int[] blocks, List<CompoundTag> blockEntities) {
        this.width = width;
        this.height = height;
        this.length = length;
        this.palette = palette;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
    }

    public int width() { return width; }
    public int height() { return height; }
    public int length() { return length; }

    public static SpongeSchematic load(String file) {
        String path = "/data/celantino/schematics/" + file;
        try (InputStream input = SpongeSchematic.class.getResourceAsStream(path)) {
            if (input == null) throw new IOException("Ressource absente : " + path);
            CompoundTag root = NbtIo.m_128939_(input);
            // Type 10 is the NBT compound type, so a nested "Schematic" compound is read when
            // present and the root itself otherwise.
            CompoundTag schematic = root.m_128425_("Schematic", 10) ? root.m_128469_("Schematic") : root;
            int width = schematic.m_128448_("Width"), height = schematic.m_128448_("Height"), length = schematic.m_128448_("Length");
            CompoundTag paletteTag = schematic.m_128469_("Palette");
            // The larger of the declared maximum and the key count sizes the list; a key whose
            // stored index is at or beyond that size makes set throw.
            int paletteSize = Math.max(schematic.m_128451_("PaletteMax"), paletteTag.m_128440_());
            List<BlockState> palette = new ArrayList<>();
            for (int index = 0; index < paletteSize; index++) palette.add(Blocks.f_50016_.m_49966_());
            for (String key : paletteTag.m_128431_()) palette.set(paletteTag.m_128451_(key), parseState(key));
            // Decoding throws unless the data yields at least one value per block.
            int[] blocks = decodeVarInts(schematic.m_128463_("BlockData"), width * height * length);
            List<CompoundTag> entities = new ArrayList<>();
            for (Tag tag : schematic.m_128437_("BlockEntities", 10)) entities.add(((CompoundTag) tag).m_6426_());
            return new SpongeSchematic(width, height, length, palette, blocks, entities);
        } catch (IOException error) {
            // A missing resource or a read failure surfaces as an unchecked exception naming the
            // file.
            throw new IllegalStateException("Impossible de charger " + file, error);
        }
    }

    public void place(ServerLevel level, BlockPos origin, String schematicName) {
        // Sponge block data is stored in Y, then Z, then X order.
        for (int y = 0; y < height; y++) for (int z = 0; z < length; z++) for (int x = 0; x < width; x++) {
            // With width 4 and length 3, block (1,2,1) reads index 1 + 8 + 12 = 21.
            int index = x + z * width + y * width * length;
            level.m_7731_(origin.m_7918_(x, y, z), palette.get(blocks[index]), 18);
        }
        // Runs only after every block is placed, so the blocks have created the block entities
        // that receive this data; targets without one are skipped.
        for (CompoundTag source : blockEntities) {
            int[] local = source.m_128465_("Pos");
            if (local.length < 3) continue;
            BlockPos target = origin.m_7918_(local[0], local[1], local[2]);
            CompoundTag tag = source.m_6426_();
            // The stored position is relative, so it is replaced by absolute x, y and z and "Pos"
            // is removed before loading.
            tag.m_128405_("x", target.m_123341_()); tag.m_128405_("y", target.m_123342_()); tag.m_128405_("z", target.m_123343_()); tag.m_128473_("Pos");
            convertBooks(tag);
            // For chests of this schematic only, the stored items are dropped and a loot table
            // with a seed from the level's random source is set instead.
            if (schematicName.equals("CacheMilitaireLoot.schem") && tag.m_128461_("Id").equals("minecraft:chest")) {
                tag.m_128359_("LootTable", "celantino:chests/military_cache");
                tag.m_128356_("LootTableSeed", level.f_46441_.m_188505_());
                tag.m_128473_("Items");
            }
            BlockEntity entity = level.m_7702_(target);
            if (entity != null) { entity.m_142466_(tag); entity.m_6596_(); }
        }
    }

    private static void convertBooks(CompoundTag blockEntity) {
        if (!blockEntity.m_128425_("Items", 9)) return;
        ListTag items = blockEntity.m_128437_("Items", 10);
        for (int index = 0; index < items.size(); index++) {
            CompoundTag item = items.m_128728_(index); CompoundTag tag = item.m_128469_("tag");
            if (!tag.m_128425_("lonkraft", 10)) continue;
            String bookId = tag.m_128469_("lonkraft").m_128461_("book_id");
            // For book_id "celantino_05" the last two characters give the item id
            // "celantino:celantino_book_05"; other ids are left unchanged.
            if (bookId.matches("celantino_0[1-6]")) item.m_128359_("id", "celantino:celantino_book_" + bookId.substring(bookId.length() - 2));
        }
    }

    private static BlockState parseState(String serialized) {
        // For "minecraft:oak_stairs[facing=north]" the id is "minecraft:oak_stairs"; without a
        // bracket the whole string is the id.
        int bracket = serialized.indexOf('['); String id = bracket < 0 ? serialized : serialized.substring(0, bracket);
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        // An id that names no registered block falls back to air.
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_(); if (bracket < 0) return state;
        // Strips the opening bracket and the final character, leaving comma-separated name=value
        // pairs.
        String properties = serialized.substring(bracket + 1, serialized.length() - 1);
        StateDefinition<Block, BlockState> definition = block.m_49965_();
        for (String pair : properties.split(",")) {
            String[] split = pair.split("=", 2); Property property = definition.m_61081_(split[0]);
            // Unknown property names, and on the next lines values the property cannot parse,
            // leave the state unchanged.
            if (property == null) continue;
            @SuppressWarnings({"unchecked", "rawtypes"}) Optional value = property.m_6215_(split[1]);
            if (value.isPresent()) state = (BlockState) state.m_61124_(property, (Comparable) value.get());
        }
        return state;
    }

    // Decodes the varint-encoded palette indices of the BlockData array.
    private static int[] decodeVarInts(byte[] data, int expected) {
        int[] result = new int[expected]; int offset = 0, value = 0, shift = 0;
        for (byte b : data) {
            int current = b & 0xff;
            // Each byte adds its low seven bits at the current shift; bytes 0x85 then 0x01 give 5
            // and then 5 + (1 << 7) = 133.
            value |= (current & 0x7f) << shift;
            // A byte without the high bit ends a value; values beyond expected are discarded.
            if ((current & 0x80) == 0) { if (offset < result.length) result[offset++] = value; value = 0; shift = 0; }
            else shift += 7;
        }
        // Only a shortfall throws, since the offset cannot pass expected.
        if (offset != expected) throw new IllegalStateException("Données de schéma incomplètes : " + offset + "/" + expected);
        return result;
    }
}
