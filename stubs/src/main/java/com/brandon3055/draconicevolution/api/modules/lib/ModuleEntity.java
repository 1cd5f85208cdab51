// Stand-in for Draconic Evolution's ModuleEntity: an installed module of some type (not the real class).
package com.brandon3055.draconicevolution.api.modules.lib;

import com.brandon3055.draconicevolution.api.modules.ModuleType;

public abstract class ModuleEntity {
    private final ModuleType type;

    protected ModuleEntity(ModuleType type) {
        this.type = type;
    }

    public ModuleType getType() {
        return type;
    }
}
