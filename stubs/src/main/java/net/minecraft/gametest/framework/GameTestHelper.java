// Stand-in for Minecraft's GameTestHelper: a running game test's view of its area, its checks and its schedule (not the real class).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * A test acts in its own area of the level, placed at the origin; positions it names are relative to that corner.
 * The test ticks once per server tick from 0 (when its method runs); actions scheduled for a tick run on it.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final TreeMap<Long, List<Runnable>> scheduled = new TreeMap<>();
    private long tick;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /** getLevel */
    public ServerLevel m_177100_() {
        return level;
    }

    /** absoluteVec: a position in the test's area to one in the level */
    public Vec3 m_177227_(Vec3 relative) {
        // Only shifted by the origin; Minecraft also applies the test structure's rotation.
        return relative.m_82520_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    /** spawn: a new entity of the type at the position in the test's area, added to the level */
    public <E extends Entity> E m_177326_(EntityType<E> type, Vec3 relative) {
        E entity = type.m_20615_(level);
        // Minecraft throws NullPointerException here and also makes a spawned mob persistent.
        if (entity == null) throw new GameTestAssertException("Could not spawn " + type);
        Vec3 at = m_177227_(relative);
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, entity.m_146908_(), entity.m_146909_());
        level.m_7967_(entity);
        return entity;
    }

    /** assertTrue */
    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    /** assertFalse */
    public void m_277053_(boolean condition, String message) {
        if (condition) throw new GameTestAssertException(message);
    }

    /** succeed: the test is done and passed */
    public void m_177412_() {
        succeeded = true;
    }

    /** runAtTickTime: runs the action when the test reaches the tick */
    public void m_177127_(long tick, Runnable action) {
        scheduled.computeIfAbsent(tick, ignored -> new ArrayList<>()).add(action);
    }

    public boolean succeeded() {
        return succeeded;
    }

    /** The test's tick. */
    public long tick() {
        return tick;
    }

    /** Moves the test to its next tick and runs what is due then, until it has succeeded; a failed check throws. */
    public void advance() {
        tick++;
        while (!succeeded && !scheduled.isEmpty() && scheduled.firstKey() <= tick) {
            Map.Entry<Long, List<Runnable>> due = scheduled.pollFirstEntry();
            for (Runnable action : due.getValue()) {
                if (succeeded) break;
                action.run();
            }
        }
    }
}
