package com.cyvebex.slashblade_sendims.registeries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's attributes. Every living entity gets the magic and knockback ones, which are read from
 * whichever entity is hurt or attacks; players also get the sprint ones.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SBSDAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "slashblade_sendims");

    /** Percent of magic damage taken away; AttributeEventListener subtracts the attacker's penetration first. */
    public static final RegistryObject<Attribute> MAGIC_RESISTANCE = register("magic_resistance", 0.0D, -1024.0D, 1024.0D);
    /** Percent of the target's magic resistance ignored. */
    public static final RegistryObject<Attribute> MAGIC_PENETRATION = register("magic_penetration", 0.0D, -1024.0D, 1024.0D);
    /** Multiplies the knockback the entity deals; 1 leaves it unchanged. */
    public static final RegistryObject<Attribute> KNOCKBACK_DEALT = register("knockback_dealt", 1.0D, -1024.0D, 1024.0D);
    /** Share of the sprint cooldown taken away. */
    public static final RegistryObject<Attribute> SPRINT_CD = register("sprint_cd", 0.0D, 0.0D, 1.0D);
    /** Action points taken off a sprint's cost. */
    public static final RegistryObject<Attribute> AP_REDUCE_AMOUNT = register("ap_reduce_amount", 0.0D, 0.0D, 1024.0D);

    private SBSDAttributes() {
    }

    /**
     * The default must lie within min and max, or RangedAttribute throws.
     */
    private static RegistryObject<Attribute> register(String name, double defaultValue, double min, double max) {
        // Every value is clamped to min..max. The name is the translation key, for example
        // attribute.name.slashblade_sendims.sprint_cd.
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.name.slashblade_sendims." + name, defaultValue, min, max));
    }

    /** The entity's value of the attribute, or 0 when it lacks it. */
    public static double getAttributeValue(LivingEntity entity, Attribute attribute) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // Returns 0 even for KNOCKBACK_DEALT, whose default is 1, so a missing instance reads
        // differently from an unchanged one.
        return instance == null ? 0.0D : instance.m_22135_();
    }

    @SubscribeEvent
    public static void addAttributes(EntityAttributeModificationEvent event) {
        // Covers every type the event offers, modded mobs included.
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            event.add(type, MAGIC_RESISTANCE.get());
            event.add(type, MAGIC_PENETRATION.get());
            event.add(type, KNOCKBACK_DEALT.get());
        }
        // Only this type gets the sprint attributes; getAttributeValue reads 0 for every other.
        event.add(EntityType.f_20532_, SPRINT_CD.get());
        event.add(EntityType.f_20532_, AP_REDUCE_AMOUNT.get());
    }
}
