// Stand-in for Apothic Attributes' mod class: puts its registers on the mod bus and gives its crit attributes to every living entity (not the real class).
package dev.shadowsoffire.attributeslib;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class AttributesLib {
    public AttributesLib() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ALObjects.Attributes.REGISTER.register(bus);
        ALObjects.MobEffects.REGISTER.register(bus);
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeModificationEvent.class, AttributesLib::addAttributes);
    }

    private static void addAttributes(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            event.add(type, ALObjects.Attributes.CRIT_CHANCE.get());
            event.add(type, ALObjects.Attributes.CRIT_DAMAGE.get());
        }
    }
}
