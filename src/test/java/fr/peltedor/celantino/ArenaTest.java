/*
 * Checks the boss arena in the terra level from spawn to defeat. arena() moves dev to the world
 * origin and runs 40 ticks, so that the arena exists before its position is read from
 * CelantinoSavedData. Each test then moves players around the arena center, passes damage to the
 * boss or a player, and reads the results back from the saved data, the boss list, chat messages
 * and the level each player is in. arenaCenter and arenaOrigin only have values after that first
 * arena() call.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.peltedor.celantino.content.CelantinoContent;
import fr.peltedor.celantino.content.CelantinoSavedData;
import fr.peltedor.celantino.entity.GeneralCelantinoEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ArenaTest extends ServerTestBase {
    /**
     * StructureTest shows locate still reports no arena before these ticks run, so the 40-tick
     * wait has to come before CelantinoSavedData.get is read.
     */
    private CelantinoSavedData arena() {
        moveTo(dev, terra, BlockPos.f_121853_);
        tick(40);
        return CelantinoSavedData.get(server);
    }

    private List<GeneralCelantinoEntity> bosses() { return terra.m_45976_(GeneralCelantinoEntity.class, new AABB(BlockPos.f_121853_).m_82400_(500)); }

    @Test
    void bossSpawnsNearAPlayerAndItsDeathDefeatsTheArena() {
        CelantinoSavedData data = arena();
        BlockPos center = data.arenaCenter();
        // Six blocks from the center is near enough for the boss to appear within the five ticks
        // that follow.
        moveTo(dev, terra, center.m_7918_(6, 0, 0));
        tick(5);
        assertEquals(1, bosses().size());
        GeneralCelantinoEntity boss = bosses().get(0);
        // The strings must match on every axis: the boss stands one block above the vector built
        // from the center block.
        assertEquals(Vec3.m_82539_(center).add(0, 1, 0).toString(), boss.m_20182_().toString());
        // The arena edge falls between 47.9, still inside on x, and 48.1, already outside on z;
        // this fits the radius 48 that BossFightTest binds.
        assertTrue(boss.isInsideArena(Vec3.m_82539_(center).add(47.9, 0, 0)) && !boss.isInsideArena(Vec3.m_82539_(center).add(0, 0, 48.1)));
        List<LightningBolt> bolts = terra.m_45976_(LightningBolt.class, new AABB(center).m_82400_(2));
        // Exactly two lightning bolts must appear within 2 of the center, and each must be visual
        // only.
        assertEquals(2, bolts.size());
        assertTrue(bolts.stream().allMatch(LightningBolt::isVisualOnly));
        // A delta of 5 is allowed because five ticks have passed since the spawn set the cooldown
        // to game time plus 72,000.
        assertEquals(terra.m_46467_() + 72_000L, data.lonkraft$getBossCooldownUntil(), 5);
        // Twenty more ticks with dev still nearby must not bring a second boss while the cooldown
        // runs.
        tick(20);
        assertEquals(1, bosses().size());

        // Neither of these two damage types, given with no attacker, may land, and the boss must
        // keep its full 500 health.
        assertFalse(boss.m_6469_(DamageSources.INSTANCE.source(DamageTypes.f_268526_, null, null), 50));
        assertFalse(boss.m_6469_(DamageSources.INSTANCE.source(DamageTypes.f_268513_, null, null), 50));
        assertEquals(500.0F, boss.m_21223_());

        // A 1000-point hit from dev is more than the 500 health, so the boss dies. The arena is
        // then marked defeated, the cooldown is set exactly from the current time, and book index
        // 5 lies among the items in the boss's box.
        assertTrue(boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 1000));
        assertTrue(data.arenaDefeated());
        assertEquals(terra.m_46467_() + 72_000L, data.lonkraft$getBossCooldownUntil());
        assertTrue(terra.m_45976_(ItemEntity.class, boss.getBoundingBox()).stream().anyMatch(item -> item.getItem().m_150930_(CelantinoContent.BOOKS.get(5))));
    }

    @Test
    void fireballsOfTheBossDealTripleDamage() {
        // The boss is built without being added to any level; here it only serves as the
        // fireball's owner.
        GeneralCelantinoEntity boss = new GeneralCelantinoEntity(fr.peltedor.celantino.registry.ModEntities.GENERAL_CELANTINO.get(), overworld);
        LargeFireball fireball = new LargeFireball(overworld, boss, 1, 0, 0, 4);
        // 6.0 fireball damage leaves the 20-health player on 2, an 18-point loss that is three
        // times the input.
        dev.m_6469_(DamageSources.INSTANCE.fireball(fireball, boss), 6.0F);
        assertEquals(2.0F, dev.m_21223_());
    }

    @Test
    void arenaDeathRespawnsOnAMarkerAndDeathAfterLeavingEndsTheExpedition() {
        CelantinoSavedData data = arena();
        // A cooldown of Long.MAX_VALUE holds off the boss spawn, so only the death handling is
        // checked.
        data.lonkraft$setBossCooldownUntil(Long.MAX_VALUE);
        moveTo(dev, terra, data.arenaCenter());
        tick(5);
        // A death inside the arena keeps the player in terra and sends a remaining-time message in
        // minutes and seconds.
        dev.m_6469_(DamageSources.INSTANCE.source(DamageTypes.IN_FIRE, null, null), 100);
        assertTrue(lastMessage(dev).matches("\\[Celantus] Temps restant : \\d+ min \\d+ s"));
        tick(1);
        assertSame(terra, dev.m_9236_());
        // The respawn lands on one of four points 26 blocks from the center along x or z, two
        // blocks above the marker blocks that StructureTest finds at y+1.
        BlockPos origin = data.arenaOrigin();
        assertTrue(List.of(origin.m_7918_(24, 3, 50), origin.m_7918_(76, 3, 50), origin.m_7918_(50, 3, 24), origin.m_7918_(50, 3, 76)).contains(BlockPos.m_274446_(dev.m_20182_())));

        // After 36,000 more ticks, a death in the arena sends no message and, one tick later,
        // returns dev to the overworld.
        tick(20 * 60 * 30);
        dev.messages.clear();
        dev.m_6469_(DamageSources.INSTANCE.source(DamageTypes.IN_FIRE, null, null), 100);
        assertTrue(dev.messages.isEmpty());
        tick(1);
        assertSame(overworld, dev.m_9236_());

        // The partner waits elsewhere in terra. Dev enters the arena and then dies at z+130 from
        // the origin, outside it. Both players are back in the overworld at once, without another
        // tick.
        ServerPlayer partner = server.join("Partner", 0);
        moveTo(partner, terra, new BlockPos(0, 64, -300));
        moveTo(dev, terra, data.arenaCenter());
        tick(5);
        moveTo(dev, terra, origin.m_7918_(50, 0, 130));
        tick(5);
        dev.m_6469_(DamageSources.INSTANCE.source(DamageTypes.IN_FIRE, null, null), 100);
        assertSame(overworld, partner.m_9236_());
        assertSame(overworld, dev.m_9236_());
    }
}
