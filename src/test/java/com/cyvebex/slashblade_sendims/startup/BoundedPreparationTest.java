/*
 * Checks BoundedPreparation.map, which runs a task for each index on an executor with a cap on how
 * many run at once, and gathers the results by index into a future's list. The pool has 8 threads,
 * more than the cap of 3, so only map itself can keep concurrency down.
 */
package com.cyvebex.slashblade_sendims.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BoundedPreparationTest {
    private final ExecutorService executor = Executors.newFixedThreadPool(8);

    @AfterEach
    void stop() {
        executor.shutdownNow();
    }

    @Test
    void runsAtMostMaxWorkersAndKeepsResultsInIndexOrderWithNulls() {
        AtomicInteger running = new AtomicInteger(), most = new AtomicInteger();
        List<Integer> results = BoundedPreparation.map(40, 3, executor, index -> {
            // Records the highest number of tasks running at once. The 2 ms sleep keeps tasks
            // overlapping long enough for a cap that is not enforced to show.
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            try {
                Thread.sleep(2);
            } catch (InterruptedException interrupted) {
                // Restores the interrupt flag, since shutdownNow after the test may interrupt a
                // sleeping task.
                Thread.currentThread().interrupt();
            }
            running.decrementAndGet();
            // Every fifth index returns null, checking that null results keep their place instead
            // of being dropped or shifting later ones.
            return index % 5 == 0 ? null : index;
        }).join();
        assertEquals(40, results.size());
        for (int index = 0; index < 40; index++) {
            if (index % 5 == 0) assertNull(results.get(index));
            else assertEquals(index, results.get(index));
        }
        assertTrue(most.get() <= 3, "ran " + most.get() + " at once");
    }
}
