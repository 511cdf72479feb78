// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest living entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private final boolean mustSee;
    private T found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        this.mob = mob;
        this.type = type;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.getAttributeValue(Attributes.f_22277_); }

    @Override
    public boolean m_8036_() {
        // Searches every tick and as far up and down as sideways; Minecraft tries about one tick
        // in ten and searches only four blocks vertically.
        found = mob.m_9236_().m_45976_(type, mob.getBoundingBox().m_82400_(range())).stream()
                .filter(e -> e != mob && e.m_6084_() && (!mustSee || mob.m_21574_().m_148306_(e)))
                .min(Comparator.comparingDouble(e -> e.m_20275_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_()))).orElse(null);
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && target.m_20275_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_()) <= range() * range();
    }

    @Override
    public void start() { mob.m_6710_(found); }
}
