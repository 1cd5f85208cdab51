// Stand-in for Draconic Evolution's ModuleTypes: the module kinds slashblade_sendims names (not the real class).
package com.brandon3055.draconicevolution.api.modules;

public class ModuleTypes {
    public static final ModuleType SHIELD_CONTROLLER = new ModuleType();
}
