// Stand-in for Curios' CuriosCapability: the item capability that makes a stack a curio (not the real class).
package top.theillusivec4.curios.api;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class CuriosCapability {
    public static final Capability<ICurio> ITEM = CapabilityManager.get(new CapabilityToken<>() {
    });

    private CuriosCapability() {
    }
}
