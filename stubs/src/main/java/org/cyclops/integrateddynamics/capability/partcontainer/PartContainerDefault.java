// Stand-in for Integrated Dynamics' PartContainerDefault: parts by side (not the real class).
package org.cyclops.integrateddynamics.capability.partcontainer;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;

import org.cyclops.integrateddynamics.api.part.IPartContainer;
import org.cyclops.integrateddynamics.core.helper.PartHelpers;

public class PartContainerDefault implements IPartContainer {
    private final Map<Direction, PartHelpers.PartStateHolder<?, ?>> partData = new EnumMap<>(Direction.class);

    public boolean hasParts() {
        return !partData.isEmpty();
    }

    public Map<Direction, PartHelpers.PartStateHolder<?, ?>> getPartData() {
        return partData;
    }
}
