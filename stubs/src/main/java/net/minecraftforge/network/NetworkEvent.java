// Stand-in for Forge's NetworkEvent: the context a packet handler receives (not the real class).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    /**
     * Has no getSender or getDirection, unlike Forge's context.
     */
    public static class Context {
        private final List<Runnable> work = new ArrayList<>();
        private boolean packetHandled;

        /** Queued for the receiving side's main thread, which runs it once the handler returns. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            work.add(() -> {
                runnable.run();
                done.complete(null);
            });
            return done;
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        /** Runs the queued work, as the main thread does on its next task poll. */
        public void runQueuedWork() {
            List<Runnable> queued = new ArrayList<>(work);
            work.clear();
            queued.forEach(Runnable::run);
        }
    }
}
