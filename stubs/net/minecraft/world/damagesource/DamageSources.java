// Stand-in for Minecraft's DamageSources: builds the damage sources, fire types tagged is_fire, out_of_world bypasses_invulnerability.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        boolean fire = key.equals(DamageTypes.FIREBALL) || key.equals(DamageTypes.IN_FIRE);
        // Only these two tags exist here; Minecraft's come from data packs.
        Set<TagKey<DamageType>> tags = fire ? Set.of(DamageTypeTags.f_268745_) : key.equals(DamageTypes.OUT_OF_WORLD) ? Set.of(DamageTypeTags.f_268738_) : Set.of();
        return new DamageSource(new Holder<>(key, new DamageType(), tags), direct, causing);
    }

    public DamageSource m_269390_(Entity projectile, Entity thrower) { return source(DamageTypes.THROWN, projectile, thrower); }
    /**
     * A player gets player_attack here; Minecraft's mobAttack always gives mob_attack.
     */
    public DamageSource mobAttack(LivingEntity mob) { return source(mob instanceof Player ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource fireball(Entity fireball, Entity owner) { return source(DamageTypes.FIREBALL, fireball, owner); }
}
