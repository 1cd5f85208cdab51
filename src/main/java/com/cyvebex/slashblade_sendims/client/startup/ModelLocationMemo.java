/*
 * Holds one shared static cache that maps a BlockState and a ResourceLocation to a
 * ModelResourceLocation, using ScopedIdentityCache.
 */
package com.cyvebex.slashblade_sendims.client.startup;

import com.cyvebex.slashblade_sendims.startup.ScopedIdentityCache;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class ModelLocationMemo {
    public static final ScopedIdentityCache<BlockState, ResourceLocation, ModelResourceLocation> CACHE =
            new ScopedIdentityCache<>();

    private ModelLocationMemo() {
    }
}
