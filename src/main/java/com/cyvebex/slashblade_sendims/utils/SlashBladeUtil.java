/*
 * Helpers for SlashBlade stacks: one reads the blade-state capability and throws when the stack
 * lacks it, and one looks up a blade definition by id in the registry taken from the given
 * RegistryAccess and returns its blade stack.
 */
package com.cyvebex.slashblade_sendims.utils;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;

public class SlashBladeUtil {
    public static final Capability<ISlashBladeState> state = ItemSlashBlade.BLADESTATE;

    public static ISlashBladeState getState(ItemStack stack) {
        // Throws IllegalStateException instead of returning null, so callers get a state or an
        // exception.
        return stack.getCapability(state).resolve().orElseThrow(() -> new IllegalStateException("ItemStack 缺失 ISlashBladeState 能力"));
    }

    /**
     * 从刀的注册表ResourceLocation获取ItemStack
     * @param key ResourceLocation
     */
    public static ItemStack getBladeItemStack(RegistryAccess access, ResourceLocation key) {
        Registry<SlashBladeDefinition> registry = access.m_175515_(SlashBladeDefinition.REGISTRY_KEY);
        // The id is wrapped in a key of the definition registry before the lookup.
        ResourceKey<SlashBladeDefinition> bladeKey = ResourceKey.m_135785_(SlashBladeDefinition.REGISTRY_KEY, key);
        SlashBladeDefinition definition = registry.m_123013_(bladeKey);
        return definition.getBlade();
    }
}
