/*
 * Takes the boss through a fight in the overworld. spawnBoss puts it at 0.5, 64, 0.5, bound to an
 * arena of radius 48 around the origin. place positions players relative to that spot, and ticks
 * let the boss choose targets and actions. The tests cover attacks chosen by range, the arena
 * edge, invisibility and regeneration, picking between a wolf and ranged attackers, rage passing
 * an effect to participants, and the boss bar together with saving.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.peltedor.celantino.entity.CelantinoSnowballEntity;
import fr.peltedor.celantino.entity.GeneralCelantinoEntity;
import fr.peltedor.celantino.registry.ModEntities;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class BossFightTest extends ServerTestBase {
    private GeneralCelantinoEntity spawnBoss() {
        GeneralCelantinoEntity boss = ModEntities.GENERAL_CELANTINO.get().m_20615_(overworld);
        boss.m_7678_(0.5, 64, 0.5, 0, 0);
        // With the arena centered on the spawn block and a radius of 48, a player at x=60 is
        // outside it and one at x=3 is inside.
        boss.bindToArena(new BlockPos(0, 64, 0), 48);
        overworld.m_7967_(boss);
        return boss;
    }

    private static void place(ServerPlayer player, double x, double y, double z) {
        // Adding 0.5 puts the player in the middle of a block, and y is counted from 64. The
        // velocity is cleared so that the player keeps the given position across ticks.
        player.m_6027_(x + 0.5, 64 + y, z + 0.5);
        player.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * The source is built from a snowball that the player owns, which gives a ranged hit as
     * opposed to mobAttack.
     */
    private static DamageSource ranged(ServerPlayer player) { return DamageSources.INSTANCE.m_269390_(new CelantinoSnowballEntity(player.m_9236_(), player), player); }

    /**
     * asSubclass throws ClassCastException if the type is not an Entity class; the entities are
     * gathered from a box around the origin.
     */
    private <T> long count(Class<T> type) { return overworld.m_45976_(type.asSubclass(net.minecraft.world.entity.Entity.class), new AABB(BlockPos.f_121853_).m_82400_(100)).size(); }

    @Test
    void combatGoalPicksTheNearestPlayerAndFightsAtEachRange() {
        // Far stands 20 blocks away and dev only 3, so dev becomes the target. The first hit costs
        // 18.2 of dev's 20 health and sends dev moving toward +x, away from the boss.
        ServerPlayer far = server.join("Far", 0);
        place(far, 0, 0, 20);
        place(dev, 3, 0, 0);
        GeneralCelantinoEntity boss = spawnBoss();
        tick(1);
        assertSame(dev, boss.m_5448_());
        assertEquals(20.0F - 18.2F, dev.m_21223_(), 1.0E-4);
        assertTrue(dev.m_20184_().f_82479_ > 0);
        // After healing, 29 ticks pass with no damage, and the 30th tick brings dev below 2, so
        // the melee repeats every 30 ticks.
        dev.setHealth(20);
        tick(29);
        assertEquals(20.0F, dev.m_21223_());
        tick(1);
        assertTrue(dev.m_21223_() < 2);

        dev.setHealth(20);
        // At 9 blocks out and 3 up, eight ticks cost exactly 1 health, and no snowball is left in
        // flight.
        place(dev, 9, 3, 0);
        tick(8);
        assertEquals(19.0F, dev.m_21223_());
        assertEquals(0, count(CelantinoSnowballEntity.class));

        // At 12 blocks out and 5 up, dev is no longer targeted. A ranged hit makes the boss switch
        // to the fireball action, with one large fireball present.
        place(dev, 12, 5, 0);
        tick(1);
        assertNull(boss.m_5448_());
        boss.m_6469_(ranged(dev), 1);
        tick(1);
        assertEquals(GeneralCelantinoEntity.ACTION_FIREBALL, boss.getAction());
        assertEquals(1, count(LargeFireball.class));
        // Twenty ticks later the fireball has struck: 19 minus 18 leaves 1, the tripled 6-point
        // damage from ArenaTest.
        tick(20);
        assertEquals(19.0F - 18.0F, dev.m_21223_(), 1.0E-4);
        // A snowball given direction (0, -1, 0) and 1.5 must be gone within five ticks.
        CelantinoSnowballEntity intoGround = new CelantinoSnowballEntity(overworld, dev);
        intoGround.m_6686_(0, -1, 0, 1.5F, 0);
        overworld.m_7967_(intoGround);
        tick(5);
        assertEquals(0, count(CelantinoSnowballEntity.class));
    }

    @Test
    void arenaBoundaryDefenceAndRegeneration() {
        GeneralCelantinoEntity boss = spawnBoss();
        place(dev, 60, 0, 0);
        // Dev at 60 blocks is past radius 48, so the hit is refused and dev receives the
        // arena_outside message key.
        assertFalse(boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 10));
        assertEquals("message.celantino.arena_outside", lastMessage(dev));
        // Moved to x=80, the boss is back at 0.5 after one tick and has dropped its target.
        boss.m_6021_(80, 64, 0);
        tick(1);
        assertEquals(0.5, boss.m_20185_());
        assertNull(boss.m_5448_());

        place(dev, 3, 0, 0);
        // An 80-point hit turns the boss invisible, and it refuses a second hit in the same tick;
        // one tick later hits land again and it is visible.
        assertTrue(boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 80));
        assertTrue(boss.isInvisible());
        assertFalse(boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 10));
        tick(1);
        assertTrue(boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 10));
        assertFalse(boss.isInvisible());

        // With dev 90 blocks away, regeneration starts on exactly the 600th tick and not the
        // 599th.
        place(dev, 0, 0, 90);
        tick(599);
        assertFalse(boss.hasEffect(MobEffect.REGENERATION));
        tick(1);
        assertTrue(boss.hasEffect(MobEffect.REGENERATION));
        place(dev, 3, 0, 0);
        assertTrue(boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 80) && boss.isInvisible());
        // OUT_OF_WORLD damage of 1000 still lands while the boss is invisible, and it kills the
        // boss.
        assertTrue(boss.m_6469_(DamageSources.INSTANCE.source(DamageTypes.OUT_OF_WORLD, null, null), 1000));
        assertFalse(boss.m_6084_());
    }

    @Test
    void wolfFirstThenCrossfireTeleportsBehindTheWeakerRangedAttacker() {
        GeneralCelantinoEntity boss = spawnBoss();
        Wolf wolf = EntityType.WOLF.m_20615_(overworld);
        wolf.m_6027_(2, 64, 0);
        overworld.m_7967_(wolf);
        place(dev, 12, 0, 0);
        // Dev hits from 12 blocks away and the wolf attacks between dev's two hits. The wolf ends
        // up as the target, and once the wolf is removed the target falls back to dev.
        boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 1);
        wolf.m_7327_(boss);
        boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 1);
        tick(1);
        assertSame(wolf, boss.m_5448_());
        wolf.m_146870_();
        tick(1);
        assertSame(dev, boss.m_5448_());

        // A second ranged attacker at -12 with only 10 health takes the target at once, and the
        // boss ends within 3 blocks of that player without any tick.
        ServerPlayer weaker = server.join("Weaker", 0);
        place(weaker, -12, 0, 0);
        weaker.setHealth(10);
        boss.m_6469_(ranged(dev), 1);
        boss.m_6469_(ranged(weaker), 1);
        assertSame(weaker, boss.m_5448_());
        assertTrue(boss.m_20182_().m_82546_(weaker.m_20182_()).length() < 3);
    }

    @Test
    void rageSpreadsRadiationToParticipantsUntilDeath() {
        ResourceLocation id = new ResourceLocation("celantino_test", "radiation");
        // An effect already registered under this id is reused, so the id is never registered
        // twice.
        MobEffect radiation = ForgeRegistries.MOB_EFFECTS.getValue(id) != null ? ForgeRegistries.MOB_EFFECTS.getValue(id) : ForgeRegistries.MOB_EFFECTS.register(id, new MobEffect());
        GeneralCelantinoEntity boss = spawnBoss();
        place(dev, 0, 0, 30);
        // From 60 health, a 15-point hit leaves 45. Within 20 ticks the boss enters rage; dev then
        // has the radiation effect and the boss no longer does.
        boss.setHealth(60);
        boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 15);
        boss.m_147207_(new MobEffectInstance(radiation, 100, 0, false, true, true), null);
        tick(20);
        assertEquals(GeneralCelantinoEntity.ACTION_RAGE, boss.getAction());
        assertTrue(dev.hasEffect(radiation) && !boss.hasEffect(radiation));
        // Killing the boss removes the effect from dev.
        boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 100);
        assertFalse(dev.hasEffect(radiation));
    }

    @Test
    void bossBarFollowsViewersAndHealthAndSaveKeepsTheArena() throws ReflectiveOperationException {
        GeneralCelantinoEntity boss = spawnBoss();
        // The private bossBar field is read by reflection.
        Field field = GeneralCelantinoEntity.class.getDeclaredField("bossBar");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(boss);
        assertTrue(bar.getPlayers().contains(dev));
        place(dev, 0, 0, 40);
        // Losing 50 of 500 health gives a progress of 0.9 once a tick has run.
        boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 50);
        tick(1);
        assertEquals(0.9F, bar.getProgress(), 1.0E-4);
        // Moving dev to another level drops dev from the bar's players.
        dev.m_8999_(terra, 0, 64, 0, 0, 0);
        assertFalse(bar.getPlayers().contains(dev));

        // Saving, loading into a fresh entity and saving again must give equal tags, and the saved
        // tag must hold ArenaBound and a participant count of 1.
        CompoundTag saved = new CompoundTag();
        boss.m_7380_(saved);
        GeneralCelantinoEntity loaded = ModEntities.GENERAL_CELANTINO.get().m_20615_(overworld);
        loaded.m_7378_(saved);
        CompoundTag again = new CompoundTag();
        loaded.m_7380_(again);
        assertEquals(saved, again);
        assertTrue(saved.m_128471_("ArenaBound") && saved.m_128451_("ParticipantCount") == 1);
    }
}
