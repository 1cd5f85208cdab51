package com.cyvebex.slashblade_sendims.utils;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Static helpers over the Curios API.
 */
public class CuriosUtils {
    /**
     * True when none of the entity's equipped curios matches, which includes an entity with no curio slots.
     */
    public static boolean noSameCurio(LivingEntity entity, Predicate<ItemStack> predicate) {
        // An empty Optional from findFirstCurio means no equipped curio passes the predicate.
        return CuriosApi.getCuriosInventory(entity)
                .map(inventory -> inventory.findFirstCurio(predicate).isEmpty())
                .orElse(true);
    }
}
