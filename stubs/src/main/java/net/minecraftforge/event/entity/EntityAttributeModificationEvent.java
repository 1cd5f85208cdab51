// Stand-in for Forge's EntityAttributeModificationEvent: mods add attributes to existing living entity types (not the real class).
package net.minecraftforge.event.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) {
        this.builders = builders;
    }

    /** Adds the attribute at its default value. */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        add(type, attribute, attribute.getDefaultValue());
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        AttributeSupplier.Builder builder = builders.get(type);
        if (builder == null) throw new IllegalArgumentException("Entity type " + type + " has no attributes to modify");
        builder.m_22268_(attribute, value);
    }

    /** Every living entity type that has attributes. */
    public List<EntityType<? extends LivingEntity>> getTypes() {
        return List.copyOf(builders.keySet());
    }
}
