/*
 * Announces the start, end or cut of a rift at a point, with a radius and a seed, and delivers it
 * to nearby players, where it is passed to ZenithRiftClient on the client's main thread. Unlike
 * the other senders, send takes a packet the caller has already built and only filters recipients
 * by distance from the packet's own coordinates. handle validates before queueing, and decode
 * reads fields in the order encode writes them.
 */
package com.cyvebex.slashblade_sendims.network;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.zenith.ZenithRiftClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record ZenithRiftPacket(
        ResourceLocation dimension,
        long id,
        Stage stage,
        int caster,
        double x,
        double y,
        double z,
        float radius,
        long seed
) {
    public enum Stage {START, END, CUT}

    public boolean valid() {
        // Coordinates use the same bounds as the ritual packet. radius must be positive and at
        // most 64, so 0 or NaN is refused while 64.0 itself passes.
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)
                && Math.abs(x) < 30_000_000.0 && Math.abs(z) < 30_000_000.0
                && Math.abs(y) < 4096.0
                && Float.isFinite(radius) && radius > 0f && radius <= 64.0f;
    }

    public static void encode(ZenithRiftPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.writeLong(packet.id);
        buffer.m_130068_(packet.stage);
        buffer.m_130130_(packet.caster);
        buffer.writeDouble(packet.x);
        buffer.writeDouble(packet.y);
        buffer.writeDouble(packet.z);
        buffer.writeFloat(packet.radius);
        // The seed travels as a full long, so the client receives exactly the value the server put
        // in the packet.
        buffer.writeLong(packet.seed);
    }

    public static ZenithRiftPacket decode(FriendlyByteBuf buffer) {
        return new ZenithRiftPacket(
                buffer.m_130281_(),
                buffer.readLong(),
                buffer.m_130066_(Stage.class),
                buffer.m_130242_(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readFloat(),
                buffer.readLong()
        );
    }

    /**
     * Failing packets are discarded but still marked handled.
     */
    public static void handle(ZenithRiftPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        var context = contextSupplier.get();
        if (packet.valid()) {
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ZenithRiftClient.accept(packet)));
        }
        context.setPacketHandled(true);
    }

    public static void send(ServerLevel level, ZenithRiftPacket packet) {
        // squared distance: 64 blocks
        double range = 4096.0;
        for (ServerPlayer player : level.m_6907_()) {
            // The packet's own x, y and z are the centre of the test, and the comparison is
            // inclusive, so a player exactly 64 blocks away (4096) still receives it.
            if (player.m_20275_(packet.x, packet.y, packet.z) <= range)
                SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }
}
