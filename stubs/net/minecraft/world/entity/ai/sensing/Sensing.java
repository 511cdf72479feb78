// Stand-in for Minecraft's Sensing: line of sight between the eyes, blocked by any solid block.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    /**
     * Checked afresh on each call; Minecraft caches results per tick and uses block shapes.
     */
    public boolean m_148306_(Entity entity) {
        if (entity.m_9236_() != mob.m_9236_()) return false;
        Vec3 from = mob.m_146892_();
        Vec3 path = entity.m_146892_().m_82546_(from);
        int steps = (int) Math.ceil(path.length() * 4);
        for (int i = 1; i < steps; i++) {
            if (mob.m_9236_().isSolid(BlockPos.m_274446_(from.add(path.f_82479_ * i / steps, path.f_82480_ * i / steps, path.f_82481_ * i / steps)))) return false;
        }
        return true;
    }
}
