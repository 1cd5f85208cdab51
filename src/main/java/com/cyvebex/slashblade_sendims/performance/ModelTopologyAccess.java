package com.cyvebex.slashblade_sendims.performance;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Added to ModelPart by ModelPartTraversalMixin: exposes a part's children by name.
 */
public interface ModelTopologyAccess {
    /**
     * The sdbf$ prefix keeps the added method from clashing with ModelPart's own members.
     */
    Map<String, ModelPart> sdbf$getChildren();
}
