// Stand-in for Draconic Evolution's ModularArmorEventHandler: the damage handler that lets the worn shield block (not the real class).
// Draconic Evolution subscribes it; the stand-in world loads no Draconic Evolution handler.
package com.brandon3055.draconicevolution.handlers;

import com.brandon3055.draconicevolution.api.capability.DECapabilities;
import com.brandon3055.draconicevolution.api.modules.ModuleTypes;
import com.brandon3055.draconicevolution.api.modules.entities.ShieldControlEntity;
import com.brandon3055.draconicevolution.items.equipment.IModularArmor;

import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class ModularArmorEventHandler {
    public static void onEntityDamaged(LivingDamageEvent event) {
        IModularArmor.getArmor(event.getEntity()).getCapability(DECapabilities.MODULE_HOST_CAPABILITY).ifPresent(host ->
                host.getEntitiesByType(ModuleTypes.SHIELD_CONTROLLER).map(ShieldControlEntity.class::cast).findAny()
                        .ifPresent(shield -> shield.tryBlockDamage(event)));
    }
}
