// Stand-in for Integrated Dynamics' PartHelpers: only what slashblade_sendims calls (not the real class).
package org.cyclops.integrateddynamics.core.helper;

import org.cyclops.integrateddynamics.api.part.IPartType;

public class PartHelpers {
    /** A part on one side of a cable, with its state. */
    public static class PartStateHolder<P extends IPartType, S> {
        private final P part;
        private final S state;

        public PartStateHolder(P part, S state) {
            this.part = part;
            this.state = state;
        }

        public P getPart() {
            return part;
        }
    }
}
