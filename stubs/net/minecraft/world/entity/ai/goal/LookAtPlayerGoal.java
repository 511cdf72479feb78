// Stand-in for Minecraft's LookAtPlayerGoal: looks at the nearest entity of a class within range.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float range;
    private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) {
        this.mob = mob;
        this.type = type;
        this.range = range;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Starts whenever something is in range; Minecraft starts only by chance and looks for a
        // random while.
        lookAt = mob.m_9236_().m_45976_(type, mob.getBoundingBox().m_82400_(range)).stream().filter(e -> e != mob && e.m_6084_())
                .min(Comparator.comparingDouble(e -> e.m_20275_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_()))).orElse(null);
        return lookAt != null;
    }

    @Override
    public void m_8037_() { mob.m_21563_().m_24960_(lookAt, 10.0F, 10.0F); }
}
