// Stand-in for Minecraft's LocalPlayer: the client's own player (not the real class).
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** A message shown to the player, over the hotbar or in the chat. */
    public record Message(Component text, boolean actionBar) {
    }

    private final List<Message> messages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    /** displayClientMessage: shown on the client's screen, which the stand-in keeps as the list of messages shown */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    public List<Message> messages() {
        return Collections.unmodifiableList(messages);
    }
}
