// Stand-in for Minecraft's GoalSelector: each tick, by priority, runs every goal that can run and whose flags are free.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /**
     * A flag holder always yields to an earlier-listed goal here; Minecraft lets a goal refuse
     * interruption.
     */
    public void tick() {
        EnumSet<Goal.Flag> taken = EnumSet.noneOf(Goal.Flag.class);
        for (Entry entry : goals) {
            Goal goal = entry.goal;
            if (Collections.disjoint(goal.flags, taken) && (running.contains(goal) ? goal.m_8045_() : goal.m_8036_())) {
                taken.addAll(goal.flags);
                if (running.add(goal)) goal.start();
                goal.m_8037_();
            } else if (running.remove(goal)) {
                goal.stop();
            }
        }
    }
}
