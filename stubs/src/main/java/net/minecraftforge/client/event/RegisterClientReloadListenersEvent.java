// Stand-in for Forge's RegisterClientReloadListenersEvent: collects client resource reload listeners (not the real class).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Read by the stand-in host, which runs these on each client resource reload. */
    public List<PreparableReloadListener> listeners() {
        return Collections.unmodifiableList(listeners);
    }
}
