// Stand-in for Draconic Evolution's ModuleHost: what a modular item holds, asked for its module entities by type (not the real class).
package com.brandon3055.draconicevolution.api.capability;

import java.util.stream.Stream;

import com.brandon3055.draconicevolution.api.modules.ModuleType;
import com.brandon3055.draconicevolution.api.modules.lib.ModuleEntity;

public interface ModuleHost {
    /** The installed module entities of the type. */
    Stream<ModuleEntity> getEntitiesByType(ModuleType type);
}
