package com.cyvebex.slashblade_sendims.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import standin.StandInHost;

/**
 * The loaded mod as a client: a server player standing for the client's connection (the packets for it reach the
 * client) at the spot the client's player watches from, facing +Z, and what the last frame drew.
 */
public abstract class ClientWorld {
    /**
     * Each test instance gets these fields anew.
     */
    protected final StandInHost host = StandInHost.load(Dist.CLIENT);
    protected final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
        // One tick after discarding lets the removals reach the client before the next test draws.
        host.tick(1);
    }

    /** The client watches from 12 blocks north of the point, at its height, looking at it. */
    protected ServerPlayer watch(Vec3 point) {
        // Twelve blocks toward -Z, at the point's height.
        Vec3 eyes = point.m_82520_(0.0D, 0.0D, -12.0D);
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        // Placed m_20192_ below the eye point, so the view rather than the feet is at the point's
        // height.
        self.m_146884_(eyes.m_82520_(0.0D, -self.m_20192_(), 0.0D));
        // Zero on both rotations, which the class doc gives as facing +Z.
        self.m_146922_(0.0F);
        self.m_146926_(0.0F);
        ServerPlayer connection = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Watcher"));
        // The server player stands where the client player is, so packets sent to players near the
        // point reach the client.
        connection.m_146884_(self.m_20182_());
        return made(connection);
    }

    protected <T extends Entity> T made(T entity) {
        // Added to the server level and recorded for removal after the test.
        level.m_7967_(entity);
        made.add(entity);
        return entity;
    }

    /** The vertices the last frame drew in batches of the render type. */
    protected static List<BufferBuilder.Vertex> drawn(RenderType type) {
        // Matched with ==, so only the same RenderType instance the renderer used is counted.
        return BufferUploader.drawn().stream().filter(draw -> draw.type() == type)
                .flatMap(draw -> draw.buffer().vertices().stream()).toList();
    }
}
