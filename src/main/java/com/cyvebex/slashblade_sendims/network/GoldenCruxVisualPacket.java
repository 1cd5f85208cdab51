/*
 * Serializes one stage of a Golden Crux cast (dimension, entity id, cast id, stage, origin and
 * direction) and carries it from the server to nearby players. On the server, send builds a single
 * packet and sends it to each player of the level within range of the origin. On the receiving
 * side, decode rebuilds the record in the exact order encode wrote it. handle then checks valid
 * and, only for packets that pass, queues GoldenCruxVisualClient.accept on the main thread of a
 * client.
 */
package com.cyvebex.slashblade_sendims.network;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.GoldenCruxVisualClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record GoldenCruxVisualPacket(
        ResourceLocation dimension,
        int entityId,
        long castId,
        Stage stage,
        Vec3 origin,
        Vec3 direction
) {
    public enum Stage {LEAP, DIVE, STAB, BURST, CANCEL}

    public boolean valid() {
        // Rejects negative entity ids and any NaN or infinite component. The direction must also
        // stay under the 16.0 bound, so a corrupt packet cannot hand an extreme vector to the
        // client code.
        return entityId >= 0 && finite(origin) && finite(direction) && direction.m_82556_() < 16.0;
    }

    private static boolean finite(Vec3 value) {
        return Double.isFinite(value.f_82479_) && Double.isFinite(value.f_82480_) && Double.isFinite(value.f_82481_);
    }

    /**
     * The field order here is the wire format and must match decode exactly. Direction is narrowed
     * to float, so each component arrives only as its nearest float value, while origin keeps full
     * double precision.
     */
    public static void encode(GoldenCruxVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.m_130130_(packet.entityId);
        buffer.writeLong(packet.castId);
        buffer.m_130068_(packet.stage);
        buffer.writeDouble(packet.origin.f_82479_);
        buffer.writeDouble(packet.origin.f_82480_);
        buffer.writeDouble(packet.origin.f_82481_);
        buffer.writeFloat((float) packet.direction.f_82479_);
        buffer.writeFloat((float) packet.direction.f_82480_);
        buffer.writeFloat((float) packet.direction.f_82481_);
    }

    public static GoldenCruxVisualPacket decode(FriendlyByteBuf buffer) {
        return new GoldenCruxVisualPacket(
                buffer.m_130281_(),
                buffer.m_130242_(),
                buffer.readLong(),
                buffer.m_130066_(Stage.class),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                new Vec3(buffer.readFloat(), buffer.readFloat(), buffer.readFloat())
        );
    }

    /**
     * A packet that fails valid is silently dropped, yet the context is marked handled in both
     * cases.
     */
    public static void handle(GoldenCruxVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        var context = contextSupplier.get();
        if (packet.valid()) {
            // enqueueWork defers the call to the main thread, and DistExecutor runs the inner
            // lambda only on the client dist, so the client class is touched only there.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> GoldenCruxVisualClient.accept(packet)));
        }
        context.setPacketHandled(true);
    }

    /**
     * Returns without sending when the user's level is not a ServerLevel, for example when called
     * on the client side. One packet is built and reused for every recipient.
     */
    public static void send(LivingEntity user, long castId, Stage stage, Vec3 origin, Vec3 direction) {
        if (!(user.m_9236_() instanceof ServerLevel level)) return;
        var packet = new GoldenCruxVisualPacket(
                level.m_46472_().m_135782_(), user.m_19879_(), castId, stage, origin, direction
        );
        for (ServerPlayer player : level.m_6907_()) {
            // The limit is written as 96 squared to match a squared distance. A player 100 blocks
            // away (10000 > 9216) gets nothing, while one at 90 blocks (8100) does.
            if (player.m_20182_().m_82557_(origin) <= 96.0 * 96.0) {
                SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
            }
        }
    }
}
