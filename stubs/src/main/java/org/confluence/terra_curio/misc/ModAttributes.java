// Stand-in for Terra Curio's ModAttributes: its armour-pass attribute, and which attribute counts as armour pass (not the real class).
package org.confluence.terra_curio.misc;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "terra_curio");

    public static final RegistryObject<Attribute> ARMOR_PASS = ATTRIBUTES.register("armor_pass",
            () -> new RangedAttribute("attribute.name.terra_curio.armor_pass", 0.0D, 0.0D, 1024.0D));

    /** The attribute read as armour pass: Apothic Attributes' armour pierce when that mod is loaded, else its own. */
    public static Attribute getArmorPass() {
        return ModList.get().isLoaded("attributeslib") ? ALObjects.Attributes.ARMOR_PIERCE.get() : ARMOR_PASS.get();
    }
}
