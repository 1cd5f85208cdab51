/*
 * Sends a Sukuna effect stage, tied to its owner's UUID and an effect id, from the server to
 * players near the origin, and hands it to SukunaVisualClient on their main thread. The forward
 * vector is expected to be a flat unit vector, which valid enforces on receipt. Either send
 * overload builds one packet per call and fans it out to each player of the level within 128
 * blocks. handle drops any packet that fails valid, yet marks every packet handled.
 */
package com.cyvebex.slashblade_sendims.network;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.SukunaVisualClient;

import java.util.UUID;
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

public record SukunaVisualPacket(ResourceLocation dimension, UUID owner, Stage stage, long id,
                                 Vec3 origin, Vec3 forward, int age) {
    public enum Stage {DOMAIN, END, SPACE, WHEEL}

    public boolean valid() {
        // forward must be close to unit size, with its measure between 0.9 and 1.1, and flat, with
        // a y component under 0.001. For example, (1, 0, 0) passes, while (0.6, 0.8, 0) fails on
        // y. age is limited to 0..150.
        return finite(origin) && finite(forward) && forward.m_82556_() > 0.9 && forward.m_82556_() < 1.1
                && Math.abs(forward.f_82480_) < 0.001 && age >= 0 && age <= 150;
    }

    private static boolean finite(Vec3 value) {
        return Double.isFinite(value.f_82479_) && Double.isFinite(value.f_82480_) && Double.isFinite(value.f_82481_);
    }

    /**
     * The order here defines the wire layout that decode reads back; forward keeps full double
     * precision, as origin does.
     */
    public static void encode(SukunaVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.m_130077_(packet.owner);
        buffer.m_130068_(packet.stage);
        buffer.writeLong(packet.id);
        buffer.writeDouble(packet.origin.f_82479_);
        buffer.writeDouble(packet.origin.f_82480_);
        buffer.writeDouble(packet.origin.f_82481_);
        buffer.writeDouble(packet.forward.f_82479_);
        buffer.writeDouble(packet.forward.f_82480_);
        buffer.writeDouble(packet.forward.f_82481_);
        buffer.m_130130_(packet.age);
    }

    public static SukunaVisualPacket decode(FriendlyByteBuf buffer) {
        return new SukunaVisualPacket(buffer.m_130281_(), buffer.m_130259_(), buffer.m_130066_(Stage.class),
                buffer.readLong(),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()), buffer.m_130242_());
    }

    public static void handle(SukunaVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        var context = contextSupplier.get();
        if (packet.valid()) context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> SukunaVisualClient.accept(packet)));
        context.setPacketHandled(true);
    }

    /**
     * Resolves the ServerLevel from the user and does nothing when the user is in a client level.
     */
    public static void send(LivingEntity user, Stage stage, long id, Vec3 origin, Vec3 forward, int age) {
        if (!(user.m_9236_() instanceof ServerLevel level)) return;
        send(level, user, stage, id, origin, forward, age);
    }

    /**
     * Takes the level explicitly, so callers that already hold a ServerLevel skip the check. The
     * user supplies only the UUID stored as owner, and the dimension comes from the level passed
     * in.
     */
    public static void send(ServerLevel level, LivingEntity user, Stage stage, long id, Vec3 origin, Vec3 forward, int age) {
        var packet = new SukunaVisualPacket(level.m_46472_().m_135782_(), user.m_20148_(), stage, id, origin, forward, age);
        for (ServerPlayer player : level.m_6907_()) {
            // Written as 128 squared against a squared distance, so the cutoff is 128 blocks: 120
            // blocks (14400) passes, while 130 (16900) does not.
            if (player.m_20182_().m_82557_(origin) <= 128.0 * 128.0)
                SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }
}
