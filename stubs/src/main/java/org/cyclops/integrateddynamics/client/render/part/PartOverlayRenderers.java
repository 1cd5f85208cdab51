// Stand-in for Integrated Dynamics' PartOverlayRenderers: overlay renderers registered per part type (not the real class).
package org.cyclops.integrateddynamics.client.render.part;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cyclops.integrateddynamics.api.part.IPartType;

public class PartOverlayRenderers {
    public static final Registry REGISTRY = new Registry();

    public static class Registry {
        private final Map<IPartType, List<Object>> renderers = new ConcurrentHashMap<>();

        public void register(IPartType part, Object renderer) {
            renderers.computeIfAbsent(part, key -> new ArrayList<>()).add(renderer);
        }

        public Collection<Object> getRenderers(IPartType part) {
            return Collections.unmodifiableList(renderers.getOrDefault(part, List.of()));
        }
    }
}
