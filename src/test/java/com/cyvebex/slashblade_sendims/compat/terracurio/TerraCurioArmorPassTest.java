/*
 * Checks TerraCurioArmorPass's nesting. ARMOR_PIERCE is swapped for terra_curio's armor_pass
 * attribute only while an enterArmorAbsorb is still open, and other attributes map to null. The
 * calls are shared static state, so the test closes every enter it opens before it ends.
 */
package com.cyvebex.slashblade_sendims.compat.terracurio;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.shadowsoffire.attributeslib.api.ALObjects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class TerraCurioArmorPassTest {
    @Test
    void armorPierceBecomesArmorPassOnlyInsideTheArmorPass() {
        StandInHost.load(Dist.CLIENT);
        Attribute pierce = ALObjects.Attributes.ARMOR_PIERCE.get();
        Attribute armorPass = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("terra_curio", "armor_pass"));
        // Outside any absorb, ARMOR_PIERCE is not replaced.
        assertNull(TerraCurioArmorPass.replaceDuringArmorAbsorb(pierce));

        TerraCurioArmorPass.enterArmorAbsorb();
        // Two enters nest, so the single exit below still leaves the pass active.
        TerraCurioArmorPass.enterArmorAbsorb();
        assertSame(armorPass, TerraCurioArmorPass.replaceDuringArmorAbsorb(pierce));
        // Plain armor is not replaced, even inside the pass.
        assertNull(TerraCurioArmorPass.replaceDuringArmorAbsorb(Attributes.f_22284_));
        TerraCurioArmorPass.exitArmorAbsorb();
        assertSame(armorPass, TerraCurioArmorPass.replaceDuringArmorAbsorb(pierce));
        TerraCurioArmorPass.exitArmorAbsorb();
        // This third exit has no matching enter. A single enter after it must still switch the
        // pass on.
        TerraCurioArmorPass.exitArmorAbsorb();
        assertNull(TerraCurioArmorPass.replaceDuringArmorAbsorb(pierce));

        TerraCurioArmorPass.enterArmorAbsorb();
        assertSame(armorPass, TerraCurioArmorPass.replaceDuringArmorAbsorb(pierce));
        TerraCurioArmorPass.exitArmorAbsorb();
    }
}
