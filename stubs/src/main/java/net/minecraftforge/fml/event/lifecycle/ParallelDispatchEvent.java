// Stand-in for Forge's ParallelDispatchEvent: setup events whose queued work runs after dispatch (not the real class).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        queued.add(work);
        // Already complete before the work runs, unlike Forge's.
        return CompletableFuture.completedFuture(null);
    }

    /** Called by the stand-in host once every listener has seen the event, as Forge does on the main thread. */
    public void runQueuedWork() {
        queued.forEach(Runnable::run);
        queued.clear();
    }
}
