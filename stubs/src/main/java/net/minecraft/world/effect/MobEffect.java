// Stand-in for Minecraft's MobEffect: the attribute modifiers it applies per level (not the real class).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    /** The category and colour only show in a client's effect list, which the stand-in world has none of. */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** addAttributeModifier: the amount is per level (amplifier + 1) */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), getClass().getSimpleName(), amount, operation));
        return this;
    }

    /** Puts this effect's modifiers, scaled to the level, on the entity's attributes; called when the effect starts or changes. */
    public void addAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.getInstance(attribute);
            if (instance == null) return;
            instance.m_22120_(modifier.id());
            // The modifier is named by the class's simple name; Minecraft names it by the effect's
            // description id.
            instance.m_22118_(new AttributeModifier(modifier.id(), getClass().getSimpleName() + " " + amplifier,
                    modifier.amount() * (amplifier + 1), modifier.operation()));
        });
    }

    /** Takes this effect's modifiers off the entity's attributes; called when the effect ends. */
    public void removeAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.getInstance(attribute);
            if (instance != null) instance.m_22120_(modifier.id());
        });
    }
}
