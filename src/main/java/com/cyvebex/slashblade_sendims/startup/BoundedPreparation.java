package com.cyvebex.slashblade_sendims.startup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntFunction;

/**
 * Runs indexed preparation tasks on a shared executor without taking more than a set number of
 * its threads.
 */
public final class BoundedPreparation {
    private BoundedPreparation() {}

    /**
     * Runs task(0) to task(count - 1) with at most maxWorkers of them running at once. The list
     * holds each result at its task's index, nulls included. The first task to throw fails the
     * future, and tasks not yet started are then skipped.
     */
    public static <T> CompletableFuture<List<T>> map(int count, int maxWorkers, Executor executor, IntFunction<T> task) {
        if (count <= 0) return CompletableFuture.completedFuture(List.of());
        Object[] results = new Object[count];
        AtomicInteger next = new AtomicInteger();
        // Counting down after each stored result makes every store visible to the worker that
        // completes the future.
        AtomicInteger remaining = new AtomicInteger(count);
        CompletableFuture<List<T>> future = new CompletableFuture<>();
        // Each worker takes the next free index until none is left, so no more than
        // workers tasks ever run together.
        Runnable worker = () -> {
            for (int index; !future.isDone() && (index = next.getAndIncrement()) < count; ) {
                try {
                    results[index] = task.apply(index);
                } catch (Throwable error) {
                    future.completeExceptionally(error);
                    return;
                }
                if (remaining.decrementAndGet() == 0) {
                    @SuppressWarnings("unchecked") List<T> values = (List<T>) Arrays.asList(results);
                    future.complete(Collections.unmodifiableList(values));
                }
            }
        };
        int workers = Math.max(1, Math.min(maxWorkers, count));
        for (int started = 0; started < workers; started++) {
            try {
                executor.execute(worker);
            } catch (RuntimeException rejected) {
                future.completeExceptionally(rejected);
                break;
            }
        }
        return future;
    }
}
