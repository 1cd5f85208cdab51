package com.cyvebex.slashblade_sendims.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the Forge bus when SlashBlade releases a player's super slash art, before the art's
 * combo state is entered; canceling it stops the release.
 */
@Cancelable
public class SuperSlashArtsReleaseEvent extends Event {
    /**
     * Always a ServerPlayer, so handlers run on the logical server.
     */
    private final ServerPlayer player;

    public SuperSlashArtsReleaseEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
