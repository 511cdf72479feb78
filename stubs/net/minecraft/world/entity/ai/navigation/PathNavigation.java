// Stand-in for Minecraft's PathNavigation: walks straight at its target entity; a solid block in the way stops it.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always accepts the target here; Minecraft returns false when it finds no path.
     */
    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; }

    public void tick() {
        mob.f_19862_ = false;
        if (target == null) return;
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(distance, mob.getAttributeValue(Attributes.f_22279_) * speed);
        if (step < 1.0E-4) return;
        Vec3 next = new Vec3(mob.m_20185_() + dx / distance * step, mob.m_20186_(), mob.m_20189_() + dz / distance * step);
        // A solid block ahead halts the mob; nothing steers round it.
        mob.f_19862_ = mob.m_9236_().isSolid(BlockPos.m_274446_(next));
        if (!mob.f_19862_) mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }
}
