/*
 * Mixin accessor interface applied to the tower wing piece, giving other code direct access to its
 * opening positions.
 */
package com.cyvebex.slashblade_sendims.mixin.twilightforest;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import twilightforest.world.components.structures.lichtower.TowerWingComponent;

/** Reads the openings of a lich-tower wing piece. */
@Mixin(value = TowerWingComponent.class, remap = false)
public interface TowerWingComponentAccessor {
    /**
     * Returns the field's own list rather than a copy, so any change writes through to the piece.
     */
    @Accessor("openings")
    ArrayList<BlockPos> sendims$getOpenings();
}
