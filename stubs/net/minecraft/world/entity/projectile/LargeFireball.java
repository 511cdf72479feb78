// Stand-in for Minecraft's LargeFireball: flies straight; the entity it hits takes fireball damage (direct entity:
// the fireball, causing entity: its owner); a block hit ends it. Its explosion is not simulated.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
    public int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) { super(type, level); }

    public LargeFireball(Level level, LivingEntity owner, double x, double y, double z, int explosionPower) {
        this(EntityType.FIREBALL, level);
        setOwner(owner);
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        // Fixed speed of one block per tick; Minecraft's fireball accelerates.
        setDeltaMovement(new Vec3(x, y, z).m_82541_());
        this.explosionPower = explosionPower;
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        hit.m_82443_().m_6469_(m_269291_().fireball(this, m_19749_()), 6.0F);
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) { m_146870_(); }
}
