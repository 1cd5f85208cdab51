// Stand-in for Apothic Attributes' ALObjects: the attributes and effects slashblade_sendims names (not the real class).
package dev.shadowsoffire.attributeslib.api;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ALObjects {
    public static class Attributes {
        public static final DeferredRegister<Attribute> REGISTER = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "attributeslib");

        /** Armour ignored by the holder's attacks, in points. */
        public static final RegistryObject<Attribute> ARMOR_PIERCE = REGISTER.register("armor_pierce",
                () -> new RangedAttribute("attributeslib:armor_pierce", 0.0D, 0.0D, 1000.0D));
        /** The chance of the holder's attacks to be critical. */
        public static final RegistryObject<Attribute> CRIT_CHANCE = REGISTER.register("crit_chance",
                () -> new RangedAttribute("attributeslib:crit_chance", 0.05D, 0.0D, 10.0D));
        /** How much a critical attack of the holder's multiplies its damage. */
        public static final RegistryObject<Attribute> CRIT_DAMAGE = REGISTER.register("crit_damage",
                () -> new RangedAttribute("attributeslib:crit_damage", 1.5D, 1.0D, 100.0D));
    }

    public static class MobEffects {
        public static final DeferredRegister<MobEffect> REGISTER = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "attributeslib");

        public static final RegistryObject<MobEffect> SUNDERING = REGISTER.register("sundering", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
        });
        public static final RegistryObject<MobEffect> GRIEVOUS = REGISTER.register("grievous", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
        });
        public static final RegistryObject<MobEffect> VITALITY = REGISTER.register("vitality", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0) {
        });
        public static final RegistryObject<MobEffect> KNOWLEDGE = REGISTER.register("knowledge", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0) {
        });
    }
}
