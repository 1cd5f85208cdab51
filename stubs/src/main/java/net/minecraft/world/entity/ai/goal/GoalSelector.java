// Stand-in for Minecraft's GoalSelector: runs one goal at a time, the lowest priority number that can run winning (not the real class).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The real selector runs one goal per control flag together; this stub runs only one.
 */
public class GoalSelector {
    private record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();
    @Nullable
    private Entry running;

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /** Once per server tick: a running goal that can no longer run stops; a better one that can run takes over. */
    public void tick() {
        if (running != null && !running.goal().canContinueToUse()) {
            running.goal().stop();
            running = null;
        }
        for (Entry entry : goals) {
            if (running != null && entry.priority() >= running.priority()) break;
            if (entry.goal().canUse()) {
                if (running != null) running.goal().stop();
                running = entry;
                entry.goal().start();
                break;
            }
        }
        if (running != null) running.goal().tick();
    }
}
