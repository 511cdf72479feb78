// Stand-in for Minecraft's Projectile: flies with its velocity (and gravity) and hits the first entity it touches
// other than its owner, or else the solid block it flies into; leaving the loaded chunks ends it.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity m_19749_() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
    protected double gravity() { return 0.0; }

    /**
     * Ignores inaccuracy; Minecraft adds random spread scaled by it.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        setDeltaMovement(new Vec3(x, y, z).m_82541_().scale(velocity));
    }

    protected void m_5790_(EntityHitResult hit) {
    }

    protected void m_8060_(BlockHitResult hit) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = m_20182_(), motion = m_20184_();
        int steps = Math.max(1, (int) Math.ceil(motion.length() * 4));
        List<Entity> candidates = List.copyOf(m_9236_().entities());
        for (int i = 1; i <= steps && !isRemoved(); i++) {
            Vec3 point = from.add(motion.f_82479_ * i / steps, motion.f_82480_ * i / steps, motion.f_82481_ * i / steps);
            for (Entity entity : candidates) {
                if (entity != this && entity != owner && entity.m_6084_() && entity.getBoundingBox().m_82400_(0.3).contains(point)) {
                    m_5790_(new EntityHitResult(entity));
                    break;
                }
            }
            if (!isRemoved() && m_9236_().isSolid(BlockPos.m_274446_(point))) {
                m_8060_(new BlockHitResult());
                break;
            }
        }
        if (isRemoved()) return;
        m_6034_(from.f_82479_ + motion.f_82479_, from.f_82480_ + motion.f_82480_, from.f_82481_ + motion.f_82481_);
        // Velocity changes only by gravity here; Minecraft's projectiles also lose speed to drag
        // each tick.
        setDeltaMovement(motion.add(0, -gravity(), 0));
        if (!m_9236_().m_7232_(Math.floorDiv((int) Math.floor(m_20185_()), 16), Math.floorDiv((int) Math.floor(m_20189_()), 16))) m_146870_();
    }
}
