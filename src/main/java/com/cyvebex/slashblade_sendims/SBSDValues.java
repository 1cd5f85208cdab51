package com.cyvebex.slashblade_sendims;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shared helpers for the mod's messages.
 */
public final class SBSDValues {
    private SBSDValues() {
    }

    /** Shows the message on the player's action bar. */
    public static void notifyPlayer(ServerPlayer player, Component message) {
        // Passing false instead would put the message in chat.
        player.m_5661_(message, true);
    }
}
