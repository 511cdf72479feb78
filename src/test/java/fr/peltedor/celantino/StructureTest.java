/*
 * Checks structure placement and the saved data that records it. placed asks CelantinoSavedData
 * for the nearest recorded position of a type in a level, so it only finds a structure after it
 * has been generated around a player. locate reports a candidate zone before that and the recorded
 * position after. The tests cover the overworld military cache and its absence in an ocean, the
 * memoriums and the delayed TNT trap in newEarth, the single arena in terra, and a save-and-load
 * round trip.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.peltedor.celantino.content.CelantinoSavedData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class StructureTest extends ServerTestBase {
    private BlockPos placed(ServerLevel level, String type, BlockPos near) {
        // orElse(null) turns a missing record into null, so tests can use assertNull.
        return CelantinoSavedData.get(server).nearest(type, level.m_46472_().m_135782_(), near).orElse(null);
    }

    @Test
    void militaryCacheIsPlacedOnTheCandidateChunkWithItsLootTable() {
        // Locating a memorium from the overworld is refused with a message saying where it exists.
        server.runCommand(dev, "locate celantino:memorium_1");
        assertEquals("Cette structure existe uniquement sur la Nouvelle Terre.", lastMessage(dev));
        // Before any generation, locate answers with the nearest candidate zone.
        BlockPos candidate = locate(dev, "cache_militaire");
        assertTrue(lastMessage(dev).startsWith("Zone de génération la plus proche"));
        moveTo(dev, overworld, candidate);
        tick(40);
        BlockPos cache = placed(overworld, "cache_militaire", candidate);
        // The cache sits at y 64, and m_123331_ against the candidate stays below 16 * 16 = 256.
        assertEquals(64, cache.m_123342_());
        assertTrue(cache.m_123331_(candidate) < 16 * 16);
        // The chest has a loot table and a seed but no Items list.
        CompoundTag chest = overworld.m_7702_(cache).saveWithoutMetadata();
        assertEquals("celantino:chests/military_cache", chest.m_128461_("LootTable"));
        assertTrue(chest.m_128441_("LootTableSeed") && !chest.m_128441_("Items"));
        // Once the cache is placed, locate returns its exact recorded position, under a different
        // message prefix.
        assertEquals(cache, locate(dev, "cache_militaire"));
        assertTrue(lastMessage(dev).startsWith("Structure la plus proche"));
    }

    @Test
    void oceanBiomeGetsNoMilitaryCache() {
        // A separate server is built whose overworld is an ocean with tag f_207603_, and dev joins
        // it again, since startServer has already run.
        server = new MinecraftServer(42L);
        ServerLevel ocean = server.addLevel(new ResourceLocation("overworld"), 64, 63, "ocean", BiomeTags.f_207603_);
        server.start();
        dev = server.join("Dev", 4);
        BlockPos candidate = locate(dev, "cache_militaire");
        moveTo(dev, ocean, candidate);
        tick(40);
        assertNull(placed(ocean, "cache_militaire", candidate));
    }

    @Test
    void newEarthGetsMemoriumsAndTheTrapOnlyAfterItsDelay() {
        moveTo(dev, newEarth, BlockPos.f_121853_);
        List<String> types = List.of("memorium_1", "memorium_2", "memorium_3", "memorium_4", "memorium_5", "piege_tnt");
        // Each located spot is visited for 20 ticks, yet memorium_1 is still unrecorded
        // afterwards, so placement waits.
        for (String type : types) {
            moveTo(dev, newEarth, locate(dev, type));
            tick(20);
        }
        assertNull(placed(newEarth, "memorium_1", BlockPos.f_121853_));
        // After 400 more ticks, all five memoriums and the trap are recorded.
        tick(400);
        for (int book = 1; book <= 5; book++) {
            BlockPos memorium = placed(newEarth, types.get(book - 1), BlockPos.f_121853_);
            // The chest one block above each memorium holds, first in its list of tag type 10, the
            // book with the same number: memorium_3 gives celantino_book_03.
            CompoundTag chest = newEarth.m_7702_(memorium.m_7918_(0, 1, 0)).saveWithoutMetadata();
            assertEquals("celantino:celantino_book_0" + book, chest.m_128437_("Items", 10).m_128728_(0).m_128461_("id"));
        }
        assertSame(Blocks.TNT, newEarth.getBlockState(placed(newEarth, "piege_tnt", BlockPos.f_121853_)).block());
    }

    @Test
    void arenaIsPlacedOnceAheadOfThePlayerInTerraCelantus() {
        moveTo(dev, terra, BlockPos.f_121853_);
        // Before any tick, locate in terra reports that no arena has been generated yet.
        server.runCommand(dev, "locate celantino:arene_celantino");
        assertEquals("Aucune structure arene_celantino n'a encore été générée dans cette dimension.", lastMessage(dev));
        tick(40);
        CelantinoSavedData data = CelantinoSavedData.get(server);
        BlockPos origin = data.arenaOrigin();
        // On this server the origin is -42, 64, 38, and the center is offset by 50, 2, 50, which
        // gives 8, 66, 88.
        assertEquals(new BlockPos(-42, 64, 38), origin);
        assertEquals(origin.m_7918_(50, 2, 50), data.arenaCenter());
        assertSame(Blocks.f_50080_, terra.getBlockState(data.arenaCenter()).block());
        // The four markers sit 26 blocks from the center along x and z, one block above the
        // origin.
        for (BlockPos marker : List.of(origin.m_7918_(24, 1, 50), origin.m_7918_(76, 1, 50), origin.m_7918_(50, 1, 24), origin.m_7918_(50, 1, 76))) {
            assertSame(Blocks.f_50695_, terra.getBlockState(marker).block());
        }
        // Moving 200 blocks away and ticking does not place a second arena, and locate still
        // returns the first origin.
        moveTo(dev, terra, new BlockPos(0, 64, 200));
        tick(40);
        assertEquals(origin, data.arenaOrigin());
        assertEquals(origin, locate(dev, "arene_celantino"));
    }

    @Test
    void savedDataLoadsBackWhatItSaved() {
        CelantinoSavedData data = CelantinoSavedData.get(server);
        // Every kind of record is filled in before saving, so the tag comparison after loading
        // covers each of them.
        data.markPlaced("key");
        data.recordLocation("piege_tnt", new ResourceLocation("lonkraft_projectx", "new_earth_v4"), new BlockPos(-5, 70, 9));
        data.setArena(new BlockPos(1, 2, 3), new BlockPos(51, 4, 53));
        data.setArenaDefeated();
        data.lonkraft$setBossCooldownUntil(72_000L);
        CompoundTag saved = data.m_7176_(new CompoundTag());
        CelantinoSavedData loaded = CelantinoSavedData.load(saved);
        assertEquals(saved, loaded.m_7176_(new CompoundTag()));
        assertTrue(loaded.isPlaced("key") && loaded.arenaDefeated());
        assertEquals(new BlockPos(-5, 70, 9), loaded.nearest("piege_tnt", new ResourceLocation("lonkraft_projectx", "new_earth_v4"), BlockPos.f_121853_).get());
        assertNotNull(loaded.arenaCenter());
    }
}
