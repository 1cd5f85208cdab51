// Stand-in for Draconic Evolution's ModuleType: a kind of module (not the real class).
package com.brandon3055.draconicevolution.api.modules;

public final class ModuleType {
}
