// Stand-in for Integrated Dynamics' BlockEntityMultipartTicking: only what slashblade_sendims calls (not the real class).
package org.cyclops.integrateddynamics.core.blockentity;

import org.cyclops.integrateddynamics.api.part.IPartContainer;

public class BlockEntityMultipartTicking {
    private final IPartContainer partContainer;

    public BlockEntityMultipartTicking(IPartContainer partContainer) {
        this.partContainer = partContainer;
    }

    public IPartContainer getPartContainer() {
        return partContainer;
    }
}
