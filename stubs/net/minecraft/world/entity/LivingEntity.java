// Stand-in for Minecraft's LivingEntity: health, attributes, effects, damage with Forge's events, death and drops.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.SUPPLIERS.get(type);
        if (attributes == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        health = m_21233_();
    }

    @Override
    public void tick() {
        super.tick();
        m_8107_();
    }

    /** Counts effect durations down; the velocity a knockback gave fades (the stand-in simulates no physics). */
    public void m_8107_() {
        effects.values().removeIf(effect -> !effect.tick());
        setDeltaMovement(m_20184_().scale(0.6));
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }
    public MobType m_6336_() { return MobType.UNDEFINED; }
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.EMPTY; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source)) || m_6673_(source)) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        // Takes off the event's amount in full, with no armour, absorption or invulnerability
        // ticks; Minecraft applies all three, so here every repeated hit counts in full.
        setHealth(health - hurt.getAmount());
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    public boolean m_7327_(Entity target) {
        // Deals attack damage here; Minecraft's living entity only records the target and returns
        // false, and subclasses such as Mob perform the hit.
        boolean hurt = target.m_6469_(m_269291_().mobAttack(this), (float) getAttributeValue(Attributes.f_22281_));
        if (hurt) {
            lastHurtMob = target instanceof LivingEntity living ? living : null;
            lastHurtMobTimestamp = f_19797_;
        }
        return hurt;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        // Ignores the event's cancellation; in Forge a cancelled death event stops the death right
        // there.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        // Starts with no drops, because no loot table is rolled here; Minecraft fills the list
        // from loot and equipment before posting the event.
        List<ItemEntity> drops = new ArrayList<>();
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) drops.forEach(m_9236_()::m_7967_);
    }

    /** Back to full health with no effects, as after a respawn. */
    public void revive() {
        dead = false;
        health = m_21233_();
        effects.clear();
    }

    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.f_22278_);
        if (strength <= 0.0) return;
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().scale(strength);
        Vec3 old = m_20184_();
        setDeltaMovement(new Vec3(old.f_82479_ / 2 - push.f_82479_, Math.min(0.4, old.f_82480_ / 2 + strength), old.f_82481_ / 2 - push.f_82481_));
    }

    public boolean m_7301_(MobEffectInstance effect) { return true; }

    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    @Override public void m_7380_(CompoundTag tag) { tag.m_128347_("Health", health); }
    @Override public void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) setHealth((float) tag.m_128459_("Health")); }
}
