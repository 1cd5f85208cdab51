// Stand-in for Twilight Forest's mod class: registers its blocks, entities and enforcements on the mod bus (not the real class).
package twilightforest;

import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import twilightforest.init.TFBlocks;
import twilightforest.init.TFEntities;
import twilightforest.init.custom.Enforcement;

public class TwilightForestMod {
    public static final String ID = "twilightforest";

    public TwilightForestMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        TFBlocks.BLOCKS.register(bus);
        TFEntities.ENTITIES.register(bus);
        Enforcement.ENFORCEMENTS.register(bus);
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class, TwilightForestMod::createAttributes);
    }

    /**
     * Each of the four mobs gets only the base monster attributes, where Twilight Forest gives
     * each its own values such as health and speed.
     */
    private static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(TFEntities.ADHERENT.get(), Monster.m_33035_().m_22265_());
        event.put(TFEntities.REDCAP.get(), Monster.m_33035_().m_22265_());
        event.put(TFEntities.WRAITH.get(), Monster.m_33035_().m_22265_());
        event.put(TFEntities.FIRE_BEETLE.get(), Monster.m_33035_().m_22265_());
    }
}
