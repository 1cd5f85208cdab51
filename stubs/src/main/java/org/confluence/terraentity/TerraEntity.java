// Stand-in for Terra Entity's mod class: puts its registers on the mod bus (not the real class).
package org.confluence.terraentity;

import org.confluence.terraentity.init.TEEffects;
import org.confluence.terraentity.init.entity.TEMonsterEntities;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class TerraEntity {
    public TerraEntity() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        TEEffects.EFFECTS.register(bus);
        TEMonsterEntities.ENTITIES.register(bus);
    }
}
