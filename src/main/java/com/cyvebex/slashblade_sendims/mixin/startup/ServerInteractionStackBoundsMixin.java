/*
 * Declares a Mixin on ServerPlayerGameMode at priority 10 000 with no members or injectors, so it
 * changes nothing in the target.
 */
package com.cyvebex.slashblade_sendims.mixin.startup;

import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = ServerPlayerGameMode.class, priority = 10_000)
public abstract class ServerInteractionStackBoundsMixin {
}
