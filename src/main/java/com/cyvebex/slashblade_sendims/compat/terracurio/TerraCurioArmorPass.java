/*
 * Swaps Attributes Library's ARMOR_PIERCE attribute for terra_curio:armor_pass, but only between
 * matched enterArmorAbsorb and exitArmorAbsorb calls on the same thread. A per-thread counter
 * tracks nesting.
 */
package com.cyvebex.slashblade_sendims.compat.terracurio;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * While armour absorption is being computed, maps Attributes Library Armor Pierce
 * to Terra Curio's own armor_pass attribute.
 */
public final class TerraCurioArmorPass {
    private static final ResourceLocation OWN_ARMOR_PASS =
            new ResourceLocation("terra_curio", "armor_pass");
    /**
     * A one-element array per thread lets nested enters be counted in place.
     */
    private static final ThreadLocal<int[]> ARMOR_ABSORB_DEPTH =
            ThreadLocal.withInitial(() -> new int[1]);

    private static Attribute ownArmorPass;

    private TerraCurioArmorPass() {
    }

    public static void enterArmorAbsorb() {
        ARMOR_ABSORB_DEPTH.get()[0]++;
    }

    public static void exitArmorAbsorb() {
        int[] depth = ARMOR_ABSORB_DEPTH.get();
        // The count never goes below zero, so an extra exit call has no effect.
        if (depth[0] > 0) {
            depth[0]--;
        }
    }

    @Nullable
    public static Attribute replaceDuringArmorAbsorb(@Nullable Attribute mapped) {
        if (mapped == null || ARMOR_ABSORB_DEPTH.get()[0] == 0) {
            return null;
        }
        if (mapped != ALObjects.Attributes.ARMOR_PIERCE.get()) {
            return null;
        }
        if (ownArmorPass == null) {
            // The lookup is cached once found; while it returns null, every call looks it up
            // again.
            ownArmorPass = ForgeRegistries.ATTRIBUTES.getValue(OWN_ARMOR_PASS);
        }
        // Null means no swap, including when the cached attribute is the input itself.
        return ownArmorPass != null && ownArmorPass != mapped ? ownArmorPass : null;
    }
}
