/*
 * A boss monster that fights inside an optional circular arena, plays a GeckoLib animation picked
 * from a synced action number, and keeps most of its state on the server. Damage comes in through
 * m_6469_ and passes down a chain: lonkraft$hurtBeforeAggro, then lonkraft$hurtBeforeRegeneration,
 * then lonkraft$originalHurt, then super. Each layer adds a rule: the regeneration delay, the
 * defensive refusal, the arena check with provocation tracking, and target switching. Each server
 * tick m_8107_ updates the boss bar, counts down timers, starts rage at 10% health, keeps the
 * arena enforced, and runs the defense, stuck, regeneration and aggro upkeep. Combat choices come
 * from the inner goal, which reads the cooldowns and calls the throw and melee methods.
 */
package fr.peltedor.celantino.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class GeneralCelantinoEntity extends Monster implements GeoEntity {
    /**
     * These values are written into the ACTION slot. animationPredicate maps each non-idle value
     * to its own clip. Any other value, ACTION_IDLE included, plays the walk or idle loop
     * depending on movement.
     */
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_MELEE = 1;
    public static final int ACTION_SNOW = 2;
    public static final int ACTION_FIREBALL = 3;
    public static final int ACTION_HURT = 4;
    public static final int ACTION_RAGE = 5;

    /**
     * Integer data slot for this class. The server writes it through triggerAction and m_8107_,
     * and getAction reads it so the animation controller can choose a clip.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(GeneralCelantinoEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Idle and walk loop through thenLoop. The action clips below use thenPlay and run once per
     * trigger.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.general_celantino.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.general_celantino.walk");
    private static final RawAnimation MELEE = RawAnimation.begin().thenPlay("animation.general_celantino.melee");
    private static final RawAnimation SNOW = RawAnimation.begin().thenPlay("animation.general_celantino.snow_throw");
    private static final RawAnimation FIREBALL = RawAnimation.begin().thenPlay("animation.general_celantino.fireball_throw");
    private static final RawAnimation HURT = RawAnimation.begin().thenPlay("animation.general_celantino.hurt");
    private static final RawAnimation RAGE = RawAnimation.begin().thenPlay("animation.general_celantino.rage");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Players are added to and removed from this bar in m_6457_ and m_6452_. Its progress is set
     * every server tick to current health divided by maximum health.
     */
    private final ServerBossEvent bossBar = (ServerBossEvent) new ServerBossEvent(Component.m_237115_("entity.celantino.general_celantino"), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS).m_7003_(false);

    /**
     * Number of ticks until ACTION falls back to idle. triggerAction only ever raises it, so a
     * short action started during a long one cannot cut the long one's timer.
     */
    private int actionTicks;
    /**
     * The three cooldowns drop by one per server tick and stop at zero. The combat goal acts on
     * one only when it is zero or below.
     */
    private int meleeCooldown;
    private int snowCooldown;
    private int fireballCooldown;
    /**
     * Set once when health first reaches 10% of maximum. Nothing in this class clears it, and it
     * is saved and loaded, so the rage clip does not repeat after a reload.
     */
    private boolean rageTriggered;
    /**
     * UUID of the last player who hit the boss through a source whose m_7640_ differed from the
     * attacker. The provocation counts until rangedProvocationExpires, which is 120 ticks after
     * that hit.
     */
    private UUID rangedProvoker;
    private int rangedProvocationExpires;
    /**
     * UUIDs of players whose hits got past the arena check. They are added before super applies
     * the damage, so a hit that super rejects still enrols the player. These are the players who
     * receive and lose radiation.
     */
    private final Set<UUID> participants = new HashSet<>();
    private boolean arenaBound;
    /**
     * Until bindToArena is called, isInsideArena answers true for every position. The 32 radius is
     * also what loading falls back to when no radius was saved.
     */
    private BlockPos arenaCenter = BlockPos.f_121853_;
    private double arenaRadius = 32.0D;

    /**
     * While set, hurt refuses every source without tag f_268738_, and m_6842_(true) is reapplied
     * each server tick. It ends on a successful melee, or when m_21215_ moves off the stamp while
     * m_21214_ is non-null.
     */
    private boolean lonkraft$defensivePhase;
    /**
     * The living attacker currently being measured and the boss health when that attacker started.
     * Switching attackers resets the baseline.
     */
    private UUID lonkraft$assailant;
    private float lonkraft$assailantHealthStart;
    /**
     * Snapshot of m_21215_ taken whenever defense turns on or off. lonkraft$tickDefenseAndStuck
     * compares against it to see whether the value has changed since then.
     */
    private int lonkraft$outgoingHitStamp;
    /**
     * Stuck detection compares each tick's x and z with the previous tick's, kept in these fields.
     */
    private int lonkraft$stuckTicks;
    private double lonkraft$lastX;
    private double lonkraft$lastZ;
    /**
     * Zero means no pulse is scheduled yet. The first server tick replaces zero with now plus 600.
     */
    private int lonkraft$nextRegenerationTick;
    /**
     * A wolf that hit the boss outranks players as a target for as long as it is alive and inside
     * the arena.
     */
    private Wolf lonkraft$priorityWolf;
    private Player lonkraft$lastPlayerAttacker;
    /**
     * Two slots for recent ranged attackers, each with the tick of its latest hit, used to detect
     * two players shooting from opposite sides.
     */
    private Player lonkraft$rangedAttackerA;
    private Player lonkraft$rangedAttackerB;
    private int lonkraft$rangedAttackerATick;
    private int lonkraft$rangedAttackerBTick;
    private int lonkraft$crossfireCooldownUntil;

    public GeneralCelantinoEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.f_21364_ = 500;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 500.0)
                .m_22268_(Attributes.f_22281_, 18.2)
                .m_22268_(Attributes.f_22284_, 14.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /**
     * super runs first so the inherited slots exist, then ACTION is registered with idle as its
     * start value, ready for getAction.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION, ACTION_IDLE);
    }

    @Override
    protected void m_8099_() {
        // The combat goal sits at priority 1, so it outranks the look goals at 7 and 8 whenever
        // its start test passes.
        this.f_21345_.m_25352_(1, new CelantinoCombatGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 20.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Retaliation against whoever hurt the boss is tried before picking the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Any source carrying tag f_268745_ is reported as ignored, regardless of what super would
        // say.
        return source.m_269533_(DamageTypeTags.f_268745_) || super.m_6673_(source);
    }

    /**
     * Steps run in this order: the arena check, then provocation and participant recording, then
     * super's damage, then the hurt clip. A player standing outside a bound arena gets a message
     * (sent on the server side only) and their hit does nothing.
     */
    private boolean lonkraft$originalHurt(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        if (this.arenaBound && attacker instanceof Player player && !this.isInsideArena(player.m_20182_())) {
            if (!this.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237115_("message.celantino.arena_outside"), true);
            }
            return false;
        }
        // A hit whose m_7640_ is not the attacker itself, such as one carried by another entity,
        // marks the player as a ranged provoker for 120 ticks.
        if (attacker instanceof Player ranged && source.m_7640_() != attacker) {
            this.rangedProvoker = ranged.m_20148_();
            this.rangedProvocationExpires = this.f_19797_ + 120;
        }
        if (attacker instanceof Player participant) {
            this.participants.add(participant.m_20148_());
        }

        boolean damaged = super.m_6469_(source, amount);
        // The hurt clip is skipped for a killing blow, so a fatal hit does not replace whatever
        // animation is playing.
        if (damaged && this.m_21223_() > 0) {
            this.triggerAction(ACTION_HURT, 9);
        }
        return damaged;
    }

    private boolean lonkraft$originalMelee(Entity target) {
        // The melee clip is set before the attack so it plays even when super's attack fails.
        this.triggerAction(ACTION_MELEE, 23);
        boolean damaged = super.m_7327_(target);
        if (damaged && target instanceof LivingEntity living) {
            // Knockback strength is 4.0, with the boss-minus-target x and z offsets as the
            // direction arguments.
            living.m_147240_(4.0D, this.m_20185_() - living.m_20185_(), this.m_20189_() - living.m_20189_());
        }
        return damaged;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // On the side where f_46443_ is set, the three helpers are called and the method returns
        // early. Each helper itself returns at once when f_46443_ is set.
        if (this.m_9236_().f_46443_) {
            this.lonkraft$tickDefenseAndStuck();
            this.lonkraft$tickRegeneration();
            this.lonkraft$tickAggro();
            return;
        }

        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        this.removeRadiationEffects();
        // The check for a positive value keeps the timer from going below zero. Example: at 1 it
        // drops to 0 on this tick and ACTION resets to idle; at 0 nothing happens.
        if (this.actionTicks > 0 && --this.actionTicks == 0) {
            this.f_19804_.m_135381_(ACTION, ACTION_IDLE);
        }
        if (this.meleeCooldown > 0) {
            this.meleeCooldown--;
        }
        if (this.snowCooldown > 0) {
            this.snowCooldown--;
        }
        if (this.fireballCooldown > 0) {
            this.fireballCooldown--;
        }

        // With the default 500 maximum health, rage starts at 50 health or less.
        if (!this.rageTriggered && this.m_21223_() <= this.m_21233_() * 0.10F) {
            this.rageTriggered = true;
            this.triggerAction(ACTION_RAGE, 36);
        }
        // Radiation is reapplied every 20 ticks and lasts 60 ticks, so it does not run out on
        // participants while rage continues.
        if (this.rageTriggered && this.f_19797_ % 20 == 0) {
            this.refreshParticipantRadiation();
        }
        if (this.arenaBound) {
            this.enforceArenaBoundary();
        }
        this.lonkraft$tickDefenseAndStuck();
        this.lonkraft$tickRegeneration();
        this.lonkraft$tickAggro();
    }

    private void removeRadiationEffects() {
        // The loop iterates over a copy because m_21195_ removes effects from the collection being
        // walked. Effects are matched by registry path containing one of three substrings; effects
        // with no registry key are skipped.
        for (MobEffectInstance instance : new ArrayList<>(this.m_21220_())) {
            MobEffect effect = instance.m_19544_();
            var key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
            if (key == null) {
                continue;
            }
            String path = key.m_135815_();
            if (path.contains("radiation") || path.contains("radioactivity") || path.contains("radioactivite")) {
                this.m_21195_(effect);
            }
        }
    }

    /**
     * Returns the first registered effect whose path matches the same substrings, so registry
     * iteration order decides the winner when several match. Returns null when none match, and
     * both callers then do nothing.
     */
    private MobEffect findRadiationEffect() {
        for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
            var key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
            if (key == null) {
                continue;
            }
            String path = key.m_135815_();
            if (path.contains("radiation") || path.contains("radioactivity") || path.contains("radioactivite")) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Runs only on a ServerLevel. Each participant UUID is looked up in the server's player list;
     * players not found return null and are skipped. Found players get amplifier 0 for 60 ticks,
     * with the boss passed as the source entity.
     */
    private void refreshParticipantRadiation() {
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        MobEffect radiation = this.findRadiationEffect();
        if (radiation == null) {
            return;
        }
        for (UUID id : this.participants) {
            ServerPlayer player = this.m_9236_().m_7654_().m_6846_().m_11259_(id);
            if (player != null) {
                player.m_147207_(new MobEffectInstance(radiation, 60, 0, false, true, true), this);
            }
        }
    }

    /**
     * Looks up participants the same way as the refresh and removes the radiation effect from each
     * player currently found.
     */
    private void clearParticipantRadiation() {
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        MobEffect radiation = this.findRadiationEffect();
        if (radiation == null) {
            return;
        }
        for (UUID id : this.participants) {
            ServerPlayer player = this.m_9236_().m_7654_().m_6846_().m_11259_(id);
            if (player != null) {
                player.m_21195_(radiation);
            }
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Radiation is cleared before super runs, so it is removed while the participant set is
        // still available.
        this.clearParticipantRadiation();
        super.m_6667_(source);
    }

    private void enforceArenaBoundary() {
        // When the boss is outside the arena, its navigation is stopped and it is moved to the
        // point Vec3.m_82539_ derives from arenaCenter.
        if (!this.isInsideArena(this.m_20182_())) {
            Vec3 center = Vec3.m_82539_(this.arenaCenter);
            this.m_21573_().m_26573_();
            this.m_6021_(center.f_82479_, center.f_82480_, center.f_82481_);
        }
        LivingEntity target = this.m_5448_();
        // A target outside the arena is dropped and pathing stops, which also leaves the combat
        // goal's start test false.
        if (target != null && !this.isInsideArena(target.m_20182_())) {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
        }
    }

    /**
     * The radius is clamped to at least 8. Example: 5 becomes 8, while 40 stays 40. The center is
     * stored as m_7949_ of the given position.
     */
    public void bindToArena(BlockPos center, double radius) {
        this.arenaBound = true;
        this.arenaCenter = center.m_7949_();
        this.arenaRadius = Math.max(8.0D, radius);
    }

    /**
     * The test is a horizontal circle around the middle of the center block, so Y is ignored and
     * the edge counts as inside. Example: center (0,0), radius 8, position x 8.5, z 0.5 gives dx
     * 8, dz 0, and 64 is not more than 64, so it is inside.
     */
    public boolean isInsideArena(Vec3 position) {
        if (!this.arenaBound) {
            return true;
        }
        double dx = position.f_82479_ - (this.arenaCenter.m_123341_() + 0.5D);
        double dz = position.f_82481_ - (this.arenaCenter.m_123343_() + 0.5D);
        return dx * dx + dz * dz <= this.arenaRadius * this.arenaRadius;
    }

    /**
     * The expiry tick is inclusive. Example: a hit at tick 1000 counts through tick 1120.
     */
    private boolean wasRangedProvokedBy(LivingEntity target) {
        return this.rangedProvoker != null
                && this.rangedProvoker.equals(target.m_20148_())
                && this.f_19797_ <= this.rangedProvocationExpires;
    }

    /**
     * The snowball spawns 0.35 below m_20188_. From predictAim only the height difference is used,
     * lifted by 0.12. Horizontal aim uses the target's current x and z relative to the boss. Speed
     * is 1.65, matching the speed given to predictAim, with spread 2.0. The 38-tick cooldown
     * outlasts the 29-tick clip.
     */
    private void throwSnowball(LivingEntity target) {
        this.triggerAction(ACTION_SNOW, 29);
        CelantinoSnowballEntity snowball = new CelantinoSnowballEntity(this.m_9236_(), this);
        snowball.m_6034_(this.m_20185_(), this.m_20188_() - 0.35D, this.m_20189_());
        Vec3 aim = CelantinoCompat.predictAim(target, new Vec3(snowball.m_20185_(), snowball.m_20186_(), snowball.m_20189_()), 1.65D);
        double dy = aim.f_82480_ - snowball.m_20186_();
        snowball.m_6686_(target.m_20185_() - this.m_20185_(), dy + 0.12D, target.m_20189_() - this.m_20189_(), 1.65F, 2.0F);
        this.m_9236_().m_7967_(snowball);
        this.m_5496_(SoundEvents.f_12473_, 1.4F, 0.7F);
        this.snowCooldown = 38;
    }

    /**
     * The fireball aims along the unit vector from a point 0.25 below m_20188_ toward predictAim's
     * point, computed for speed 1.0. The last constructor argument, 4, is the explosion power.
     * Particles are only spawned when the level is a ServerLevel.
     */
    private void throwFireball(LivingEntity target) {
        this.triggerAction(ACTION_FIREBALL, 31);
        Vec3 eye = new Vec3(this.m_20185_(), this.m_20188_() - 0.25D, this.m_20189_());
        Vec3 aim = CelantinoCompat.predictAim(target, eye, 1.0D);
        Vec3 direction = aim.m_82546_(eye).m_82541_();
        LargeFireball fireball = new LargeFireball(this.m_9236_(), this, direction.f_82479_, direction.f_82480_, direction.f_82481_, 4);
        fireball.m_6034_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        this.m_9236_().m_7967_(fireball);
        this.m_5496_(SoundEvents.f_11705_, 1.8F, 0.65F);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123744_, eye.f_82479_, eye.f_82480_, eye.f_82481_, 20, 0.6D, 0.6D, 0.6D, 0.04D);
        }
        // The cooldown is 100 ticks plus a random draw bounded by 41, so the gap between fireballs
        // varies.
        this.fireballCooldown = 100 + this.f_19796_.m_188503_(41);
    }

    /**
     * The new action always replaces the clip, but the timer keeps the longer value. Example: with
     * 20 ticks left from a fireball, a hurt trigger asking for 9 shows the hurt clip and still
     * waits 20 ticks before returning to idle.
     */
    private void triggerAction(int action, int ticks) {
        this.f_19804_.m_135381_(ACTION, action);
        this.actionTicks = Math.max(this.actionTicks, ticks);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // This pairs with the removal in m_6452_, so the bar is shown only to players this method
        // was called for.
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_6593_(Component name) {
        super.m_6593_(name);
        // The bar title is refreshed from m_5446_ after super stores the name, so a renamed boss
        // shows its new name on the bar.
        this.bossBar.m_6456_(this.m_5446_());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("ArenaBound", this.arenaBound);
        tag.m_128405_("ArenaX", this.arenaCenter.m_123341_());
        tag.m_128405_("ArenaY", this.arenaCenter.m_123342_());
        tag.m_128405_("ArenaZ", this.arenaCenter.m_123343_());
        tag.m_128347_("ArenaRadius", this.arenaRadius);
        tag.m_128379_("RageTriggered", this.rageTriggered);
        // Participants are written as indexed keys plus a count. Example: two players give
        // Participant0, Participant1 and ParticipantCount 2. The order follows the HashSet and
        // carries no meaning.
        int index = 0;
        for (UUID id : this.participants) {
            tag.m_128362_("Participant" + index++, id);
        }
        tag.m_128405_("ParticipantCount", index);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.arenaBound = tag.m_128471_("ArenaBound");
        this.arenaCenter = new BlockPos(tag.m_128451_("ArenaX"), tag.m_128451_("ArenaY"), tag.m_128451_("ArenaZ"));
        // A save without ArenaRadius falls back to 32. The value read here does not go through
        // bindToArena's minimum of 8.
        this.arenaRadius = tag.m_128441_("ArenaRadius") ? tag.m_128459_("ArenaRadius") : 32.0D;
        this.rageTriggered = tag.m_128471_("RageTriggered");
        // The set is cleared first so loading replaces participants rather than merging with them.
        // Indexes whose key is missing are skipped.
        this.participants.clear();
        int count = tag.m_128451_("ParticipantCount");
        for (int i = 0; i < count; i++) {
            String key = "Participant" + i;
            if (tag.m_128403_(key)) {
                this.participants.add(tag.m_128342_(key));
            }
        }
        this.bossBar.m_6456_(this.m_5446_());
        // Defense and stuck tracking are not saved. They restart with defense off, the counter at
        // zero, and the last position taken from the loaded coordinates.
        this.lonkraft$resetTransientState();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named main, with a 3-tick transition, asks animationPredicate which
        // clip to play.
        controllers.add(new AnimationController<>(this, "main", 3, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<GeneralCelantinoEntity> state) {
        // The clip comes only from the synced ACTION value. When no action is set, state.isMoving
        // picks walk or idle.
        return switch (this.getAction()) {
            case ACTION_MELEE -> state.setAndContinue(MELEE);
            case ACTION_SNOW -> state.setAndContinue(SNOW);
            case ACTION_FIREBALL -> state.setAndContinue(FIREBALL);
            case ACTION_HURT -> state.setAndContinue(HURT);
            case ACTION_RAGE -> state.setAndContinue(RAGE);
            default -> state.setAndContinue(state.isMoving() ? WALK : IDLE);
        };
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public double getTick(Object object) {
        // Returns f_19797_ as the animation clock.
        return this.f_19797_;
    }

    private boolean lonkraft$hurtBeforeRegeneration(DamageSource source, float amount) {
        // While defensive, any source without tag f_268738_ is refused before the arena and
        // participant logic runs.
        if (lonkraft$defensivePhase && !source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity) {
            UUID id = attacker.m_20148_();
            // A new living attacker resets the baseline to the health before this hit. The same
            // attacker keeps the older baseline, so its losses add up.
            if (lonkraft$assailant == null || !lonkraft$assailant.equals(id)) {
                lonkraft$assailant = id;
                lonkraft$assailantHealthStart = this.m_21223_();
            }
        }
        boolean result = lonkraft$originalHurt(source, amount);
        if (result && this.m_21223_() > 0.0F && lonkraft$assailant != null) {
            float lost = lonkraft$assailantHealthStart - this.m_21223_();
            // More than 15% of maximum health lost to one attacker starts defense. Example:
            // maximum 500 gives a threshold of 75. A baseline of 400 that falls to 320 means 80
            // lost, so defense begins.
            if (lost > this.m_21233_() * 0.15F) {
                lonkraft$activateDefense();
            }
        }
        return result;
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Only a successful melee ends defense. A failed swing leaves it active.
        boolean result = lonkraft$originalMelee(target);
        if (result) {
            lonkraft$deactivateDefense();
        }
        return result;
    }

    private void lonkraft$activateDefense() {
        lonkraft$defensivePhase = true;
        this.m_6842_(true);
        lonkraft$outgoingHitStamp = this.m_21215_();
        // The sound is looked up in the registry by name on each activation.
        this.m_5496_(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft:block.portal.travel")), 1.4F, 0.9F);
    }

    private void lonkraft$deactivateDefense() {
        lonkraft$defensivePhase = false;
        this.m_6842_(false);
        lonkraft$assailant = null;
        // After deactivation the baseline is current health, so a new assailant streak has to lose
        // 15% again from here.
        lonkraft$assailantHealthStart = this.m_21223_();
        lonkraft$outgoingHitStamp = this.m_21215_();
    }

    private void lonkraft$resetTransientState() {
        lonkraft$deactivateDefense();
        lonkraft$stuckTicks = 0;
        lonkraft$lastX = this.m_20185_();
        lonkraft$lastZ = this.m_20189_();
    }

    /**
     * Works only where f_46443_ is unset. Defense ends once m_21215_ has moved off the stamp while
     * m_21214_ is non-null. Otherwise m_6842_(true) is reasserted each tick while defensive.
     */
    private void lonkraft$tickDefenseAndStuck() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.m_21215_() != lonkraft$outgoingHitStamp && this.m_21214_() != null) {
            lonkraft$deactivateDefense();
        } else if (lonkraft$defensivePhase) {
            this.m_6842_(true);
        }

        double x = this.m_20185_();
        double z = this.m_20189_();
        // Outside an arena, the position is still recorded so that later binding starts from a
        // fresh baseline.
        if (!this.arenaBound) {
            lonkraft$stuckTicks = 0;
            lonkraft$lastX = x;
            lonkraft$lastZ = z;
            return;
        }

        boolean hasTarget = this.m_5448_() != null;
        boolean collidingOrInWall = this.f_19862_ || this.m_5830_();
        if (hasTarget && collidingOrInWall) {
            double dx = x - lonkraft$lastX;
            double dz = z - lonkraft$lastZ;
            // A tick counts as stuck only when the boss has a target, is colliding or inside a
            // wall, and moved less than 0.05 blocks horizontally (0.05 squared is 0.0025).
            if (dx * dx + dz * dz < 0.0025D) {
                lonkraft$stuckTicks++;
            } else {
                lonkraft$stuckTicks = 0;
            }
        } else {
            lonkraft$stuckTicks = 0;
        }

        lonkraft$lastX = x;
        lonkraft$lastZ = z;
        // Forty stuck ticks in a row trigger one escape attempt. The counter resets whether or not
        // the attempt succeeds.
        if (lonkraft$stuckTicks >= 40) {
            lonkraft$tryEscapeStuck();
            lonkraft$stuckTicks = 0;
        }
    }

    private boolean lonkraft$tryEscapeStuck() {
        double homeX = this.m_20185_();
        double homeY = this.m_20186_();
        double homeZ = this.m_20189_();

        // There are up to 16 random spots 2 to 10 blocks away, inside the arena. Y shifts by
        // attempt % 3 - 1: attempt 0 gives -1, attempt 1 gives 0, attempt 2 gives +1. A spot is
        // kept when m_5830_ is false after the move; otherwise the boss returns home before the
        // next try.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = Math.random() * Math.PI * 2.0D;
            double distance = 2.0D + Math.random() * 8.0D;
            double targetX = homeX + Math.cos(angle) * distance;
            double targetY = homeY + (attempt % 3 - 1);
            double targetZ = homeZ + Math.sin(angle) * distance;
            Vec3 targetPosition = new Vec3(targetX, targetY, targetZ);
            if (this.isInsideArena(targetPosition)) {
                this.m_6021_(targetX, targetY, targetZ);
                if (!this.m_5830_()) {
                    this.m_21573_().m_26573_();
                    return true;
                }
            }
            this.m_6021_(homeX, homeY, homeZ);
        }
        this.m_6021_(homeX, homeY, homeZ);
        return false;
    }

    /**
     * Taking damage postpones the next regeneration pulse.
     */
    private boolean lonkraft$hurtBeforeAggro(DamageSource source, float amount) {
        // Example: an accepted hit at tick 1000 pushes the next pulse to tick 1600 or later. A
        // refused hit leaves the schedule as it was.
        boolean accepted = lonkraft$hurtBeforeRegeneration(source, amount);
        if (accepted) {
            lonkraft$nextRegenerationTick = this.f_19797_ + 600;
        }
        return accepted;
    }

    private void lonkraft$tickRegeneration() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The first pulse waits 600 ticks. After that, regeneration 0 is applied for 600 ticks and
        // rescheduled 600 ticks ahead, so with no accepted damage it runs back to back.
        if (lonkraft$nextRegenerationTick == 0) {
            lonkraft$nextRegenerationTick = this.f_19797_ + 600;
            return;
        }
        if (this.f_19797_ < lonkraft$nextRegenerationTick) {
            return;
        }
        MobEffect regeneration = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft:regeneration"));
        if (regeneration != null) {
            this.m_147207_(new MobEffectInstance(regeneration, 600, 0, false, true, true), null);
        }
        lonkraft$nextRegenerationTick = this.f_19797_ + 600;
    }

    @Override
    public boolean m_7301_(MobEffectInstance instance) {
        // Any regeneration instance is accepted here whatever super would decide. Other instances,
        // and null, go to super.
        if (instance != null && instance.m_19544_() == ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft:regeneration"))) {
            return true;
        }
        return super.m_7301_(instance);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Aggro is updated only for hits the inner chain accepted, so refused or out-of-arena hits
        // never change the target.
        boolean accepted = lonkraft$hurtBeforeAggro(source, amount);
        if (accepted) {
            lonkraft$handleAggro(source);
        }
        return accepted;
    }

    private void lonkraft$handleAggro(DamageSource source) {
        Entity attacker = source.m_7639_();
        // A wolf hit returns early, so it is never recorded as ranged and never sets the last
        // player attacker.
        if (attacker instanceof Wolf wolf) {
            lonkraft$priorityWolf = wolf;
            this.m_6710_(wolf);
            return;
        }
        if (attacker instanceof Player player) {
            lonkraft$lastPlayerAttacker = player;
            // A player hit always becomes the remembered attacker, but it only takes the target
            // when no wolf is active.
            if (!lonkraft$hasActivePriorityWolf()) {
                this.m_6710_(player);
            }
            if (source.m_7640_() != attacker) {
                lonkraft$recordRanged(player);
            }
        }
    }

    /**
     * The wolf counts as active only while m_6084_ is true and it stands inside the arena.
     */
    private boolean lonkraft$hasActivePriorityWolf() {
        return lonkraft$priorityWolf != null
                && lonkraft$priorityWolf.m_6084_()
                && this.isInsideArena(lonkraft$priorityWolf.m_20182_());
    }

    private void lonkraft$tickAggro() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The wolf target is reasserted every tick. When the wolf stops qualifying, it is
        // forgotten once and the target goes back to the last player attacker if that player is
        // alive and inside the arena; otherwise the target is left unchanged.
        if (lonkraft$hasActivePriorityWolf()) {
            this.m_6710_(lonkraft$priorityWolf);
            return;
        }
        if (lonkraft$priorityWolf != null) {
            lonkraft$priorityWolf = null;
            if (lonkraft$lastPlayerAttacker != null
                    && lonkraft$lastPlayerAttacker.m_6084_()
                    && this.isInsideArena(lonkraft$lastPlayerAttacker.m_20182_())) {
                this.m_6710_(lonkraft$lastPlayerAttacker);
            }
        }
    }

    private void lonkraft$recordRanged(Player player) {
        // A known player only refreshes its tick, and empty slots fill A before B. When both slots
        // are taken, the slot with the older tick is replaced, and a tie replaces A. Example: A
        // hit at 200, B at 250, so a newcomer at 300 replaces A.
        if (lonkraft$rangedAttackerA == player) {
            lonkraft$rangedAttackerATick = this.f_19797_;
        } else if (lonkraft$rangedAttackerB == player) {
            lonkraft$rangedAttackerBTick = this.f_19797_;
        } else if (lonkraft$rangedAttackerA == null) {
            lonkraft$rangedAttackerA = player;
            lonkraft$rangedAttackerATick = this.f_19797_;
        } else if (lonkraft$rangedAttackerB == null) {
            lonkraft$rangedAttackerB = player;
            lonkraft$rangedAttackerBTick = this.f_19797_;
        } else if (lonkraft$rangedAttackerATick > lonkraft$rangedAttackerBTick) {
            lonkraft$rangedAttackerB = player;
            lonkraft$rangedAttackerBTick = this.f_19797_;
        } else {
            lonkraft$rangedAttackerA = player;
            lonkraft$rangedAttackerATick = this.f_19797_;
        }
        lonkraft$checkCrossfire();
    }

    private void lonkraft$checkCrossfire() {
        // Both shooters must have hit within the last 100 ticks, be alive and inside the arena. No
        // wolf may be active, and the cooldown must have passed.
        if (lonkraft$hasActivePriorityWolf()
                || lonkraft$rangedAttackerA == null
                || lonkraft$rangedAttackerB == null
                || this.f_19797_ < lonkraft$crossfireCooldownUntil
                || this.f_19797_ - lonkraft$rangedAttackerATick > 100
                || this.f_19797_ - lonkraft$rangedAttackerBTick > 100
                || !lonkraft$rangedAttackerA.m_6084_()
                || !this.isInsideArena(lonkraft$rangedAttackerA.m_20182_())
                || !lonkraft$rangedAttackerB.m_6084_()
                || !this.isInsideArena(lonkraft$rangedAttackerB.m_20182_())) {
            return;
        }

        double ax = lonkraft$rangedAttackerA.m_20185_() - this.m_20185_();
        double az = lonkraft$rangedAttackerA.m_20189_() - this.m_20189_();
        double bx = lonkraft$rangedAttackerB.m_20185_() - this.m_20185_();
        double bz = lonkraft$rangedAttackerB.m_20189_() - this.m_20189_();
        double da = ax * ax + az * az;
        double db = bx * bx + bz * bz;
        // Each shooter must be at least 8 blocks away horizontally (8 squared is 64).
        if (da < 64.0D || db < 64.0D) {
            return;
        }
        double dot = ax * bx + az * bz;
        // Continuing requires the angle between the two directions to be at least 120 degrees.
        // Example: A at (10,0) and B at (-10,0) give a dot of -100, which is at most -50, so it
        // proceeds. B at (0,10) gives 0 and returns.
        if (dot > -0.50D * Math.sqrt(da * db)) {
            return;
        }

        // The player with lower health is chosen; equal health picks A. The cooldown and new
        // target are set only if the teleport succeeds.
        Player weakest = lonkraft$rangedAttackerA.m_21223_() > lonkraft$rangedAttackerB.m_21223_()
                ? lonkraft$rangedAttackerB
                : lonkraft$rangedAttackerA;
        if (lonkraft$tryTeleportBehind(weakest)) {
            lonkraft$crossfireCooldownUntil = this.f_19797_ + 100;
            this.m_6710_(weakest);
        }
    }

    private boolean lonkraft$tryTeleportBehind(Player target) {
        double oldX = this.m_20185_();
        double oldY = this.m_20186_();
        double oldZ = this.m_20189_();
        // Positions are the target's x plus sin(yaw) times offset and z minus cos(yaw) times
        // offset. Offsets are 1.75, 2.5 and 3.25 for attempts 0 to 2 at the target's Y, then
        // repeat one block higher, since integer attempt/3 is 1 for attempts 3 to 5. Example: yaw
        // 0 puts the spots along negative z.
        double yaw = Math.toRadians(target.m_146908_());
        double forwardX = Math.sin(yaw);
        double forwardZ = Math.cos(yaw);

        for (int attempt = 0; attempt < 6; attempt++) {
            double offset = 1.75D + (attempt % 3) * 0.75D;
            double targetX = target.m_20185_() + forwardX * offset;
            double targetY = target.m_20186_() + attempt / 3;
            double targetZ = target.m_20189_() - forwardZ * offset;
            Vec3 targetPosition = new Vec3(targetX, targetY, targetZ);
            if (this.isInsideArena(targetPosition)) {
                this.m_6021_(targetX, targetY, targetZ);
                if (!this.m_5830_()) {
                    this.m_21573_().m_26573_();
                    lonkraft$emitTeleportEffects(oldX, oldY, oldZ);
                    return true;
                }
            }
            this.m_6021_(oldX, oldY, oldZ);
        }
        this.m_6021_(oldX, oldY, oldZ);
        return false;
    }

    /**
     * Plays the registry teleport sound if it is found. On a ServerLevel, 45 portal particles are
     * sent at both the old and the new position.
     */
    private void lonkraft$emitTeleportEffects(double oldX, double oldY, double oldZ) {
        SoundEvent teleportSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("minecraft:entity.enderman.teleport"));
        if (teleportSound != null) {
            this.m_5496_(teleportSound, 1.0F, 1.0F);
        }
        if (this.m_9236_() instanceof ServerLevel level) {
            SimpleParticleType portal = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("minecraft:portal"));
            if (portal != null) {
                level.m_8767_(portal, oldX, oldY, oldZ, 45, 0.5D, 0.8D, 0.5D, 0.12D);
                level.m_8767_(portal, this.m_20185_(), this.m_20186_(), this.m_20189_(), 45, 0.5D, 0.8D, 0.5D, 0.12D);
            }
        }
    }

    /**
     * Claims MOVE and LOOK so that lower-priority goals needing those flags do not run alongside
     * it.
     */
    private static final class CelantinoCombatGoal extends Goal {
        private final GeneralCelantinoEntity boss;

        private CelantinoCombatGoal(GeneralCelantinoEntity boss) {
            this.boss = boss;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.boss.m_5448_();
            // Runs while the target is alive and inside the arena. The continue test repeats the
            // same check each tick.
            return target != null && target.m_6084_() && this.boss.isInsideArena(target.m_20182_());
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.boss.m_5448_();
            if (target == null) {
                return;
            }
            this.boss.m_21563_().m_24960_(target, 35.0F, 35.0F);
            // The distance is horizontal only, because the boss's own Y is given for the target.
            // Height is measured separately as the target's Y minus the boss's.
            double distanceSq = this.boss.m_20275_(target.m_20185_(), this.boss.m_20186_(), target.m_20189_());
            double distance = Math.sqrt(distanceSq);
            double height = target.m_20186_() - this.boss.m_20186_();
            boolean visible = this.boss.m_21574_().m_148306_(target);
            boolean revenge = this.boss.wasRangedProvokedBy(target);

            // A target at least 4 blocks higher and 10 or more away is abandoned, unless it
            // provoked the boss with a ranged hit.
            if (height >= 4.0D && distance >= 10.0D && !revenge) {
                this.boss.m_6710_(null);
                this.boss.m_21573_().m_26573_();
                return;
            }

            // A provoker that is hidden, or 10 or more away, gets a fireball when the cooldown
            // allows. Without a fireball ready, decisions continue to the checks below on later
            // ticks.
            if (((!visible && revenge) || (distance >= 10.0D && revenge)) && this.boss.fireballCooldown <= 0) {
                this.boss.throwFireball(target);
                return;
            }

            // A target at least 2.25 blocks higher draws a snowball when ready. Example: 3 blocks
            // up and 6 away with the snowball cooling down falls through, and since 6 is more than
            // 5 the boss chases.
            if (height >= 2.25D && this.boss.snowCooldown <= 0) {
                this.boss.m_21573_().m_26573_();
                this.boss.throwSnowball(target);
                return;
            }
            // Within 5 blocks (5 squared is 25) and visible, the boss stops to swing. The 30-tick
            // cooldown is set whether or not the attack lands.
            if (distanceSq <= 25.0D && visible) {
                this.boss.m_21573_().m_26573_();
                if (this.boss.meleeCooldown <= 0) {
                    this.boss.m_7327_(target);
                    this.boss.meleeCooldown = 30;
                }
            } else {
                this.boss.m_21573_().m_5624_(target, 1.05D);
            }
        }
    }
}
