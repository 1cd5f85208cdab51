/*
 * Reports whether an Integrated Dynamics part container needs its overlay pass. It returns false
 * only for a default container that is empty or whose parts all lack registered overlay renderers.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import org.cyclops.integrateddynamics.api.part.IPartContainer;
import org.cyclops.integrateddynamics.capability.partcontainer.PartContainerDefault;
import org.cyclops.integrateddynamics.client.render.part.PartOverlayRenderers;
import org.cyclops.integrateddynamics.core.helper.PartHelpers;

public final class CableOverlayFilter {
    private CableOverlayFilter() {}

    public static boolean hasOverlay(IPartContainer container) {
        // Any other container type is assumed to need the overlay.
        if (!(container instanceof PartContainerDefault parts)) return true;
        // A container with no parts has nothing to overlay.
        if (!parts.hasParts()) return false;
        for (PartHelpers.PartStateHolder<?, ?> holder
                : parts.getPartData().values()) {
            // A null holder or a part with registered overlay renderers counts as having an overlay.
            if (holder == null || !PartOverlayRenderers.REGISTRY
                    .getRenderers(holder.getPart()).isEmpty()) return true;
        }
        return false;
    }
}
