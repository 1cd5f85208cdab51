// Stand-in for Minecraft's BlockEntityRenderer: a type slashblade_sendims names (not the real interface).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
}
