// Stand-in for Draconic Evolution's ModuleType: a kind of module, by name (not the real class).
package com.brandon3055.draconicevolution.api.modules;

public final class ModuleType {
    private final String name;

    public ModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
