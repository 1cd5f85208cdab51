// Stand-in for Draconic Evolution's DECapabilities: the module-host capability slashblade_sendims reads (not the real class).
package com.brandon3055.draconicevolution.api.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class DECapabilities {
    public static final Capability<ModuleHost> MODULE_HOST_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
}
