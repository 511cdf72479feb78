// Stand-in for Minecraft's RandomLookAroundGoal: now and then turns to a random direction for a second.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean m_8036_() { return mob.m_9236_().f_46441_.nextFloat() < 0.02F; }
    @Override public boolean m_8045_() { return lookTime > 0; }
    @Override public void start() { lookTime = 20; mob.setYRot(mob.m_9236_().f_46441_.nextFloat() * 360.0F); }
    @Override public void m_8037_() { lookTime--; }
}
