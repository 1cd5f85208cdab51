// Stand-in for Minecraft's ServerPlayer: only what slashblade_sendims calls (not the real class).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** One message sent to the player's client. */
    public record Message(Component text, boolean actionBar) {
    }

    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final List<Message> messages = new ArrayList<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // Starts at the origin, unlike Minecraft, which starts the player at the level's shared
        // spawn.
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /** teleportTo: to the position, facing the rotation; the stand-in moves players within their own level only */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) throw new UnsupportedOperationException("The stand-in player cannot change levels");
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    /** displayClientMessage: sent to the client, which the stand-in keeps as the list of messages shown */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    /** sendSystemMessage: a chat line */
    public void m_213846_(Component message) {
        messages.add(new Message(message, false));
    }

    /** playNotifySound: heard by this player's client only, which the stand-in world has none of */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** hasDisconnected: the stand-in's players leave the server by being removed */
    public boolean m_9232_() {
        return m_213877_();
    }

    public List<Message> messages() {
        return Collections.unmodifiableList(messages);
    }

    /** The server moves players only as their clients report, so a server-side player does not travel by itself. */
    @Override
    protected void travel() {
    }
}
