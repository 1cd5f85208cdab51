/*
 * Carries one stage of a Holy Sword cast to the client. The payload is the caster's UUID and
 * entity id, an excalibur flag, a start and end point, a sky height and a charge time. Only the
 * receiving path lives here: decode rebuilds the record in the order encode writes it, and handle
 * checks valid before queueing HolySwordVisualClient.accept on the client's main thread.
 */
package com.cyvebex.slashblade_sendims.network;

import com.cyvebex.slashblade_sendims.client.HolySwordVisualClient;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record HolySwordVisualPacket(ResourceLocation dimension, UUID user, int entityId, long castId, Stage stage,
                                    boolean excalibur, Vec3 origin, Vec3 end, float skyHeight, int chargeTicks) {
    public enum Stage {CHARGE, STOP_CHARGE, OPEN, FINISH, PULSE_0, PULSE_1, PULSE_2, CANCEL}

    /**
     * Both points keep full double precision. skyHeight goes out as a float, and chargeTicks uses
     * the same helper as entityId, which decode matches with the reader it uses for its last
     * field.
     */
    public static void encode(HolySwordVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.m_130077_(packet.user);
        buffer.m_130130_(packet.entityId);
        buffer.writeLong(packet.castId);
        buffer.m_130068_(packet.stage);
        buffer.writeBoolean(packet.excalibur);
        buffer.writeDouble(packet.origin.f_82479_);
        buffer.writeDouble(packet.origin.f_82480_);
        buffer.writeDouble(packet.origin.f_82481_);
        buffer.writeDouble(packet.end.f_82479_);
        buffer.writeDouble(packet.end.f_82480_);
        buffer.writeDouble(packet.end.f_82481_);
        buffer.writeFloat(packet.skyHeight);
        buffer.m_130130_(packet.chargeTicks);
    }

    public static HolySwordVisualPacket decode(FriendlyByteBuf buffer) {
        return new HolySwordVisualPacket(buffer.m_130281_(), buffer.m_130259_(), buffer.m_130242_(),
                buffer.readLong(), buffer.m_130066_(Stage.class), buffer.readBoolean(),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                buffer.readFloat(), buffer.m_130242_());
    }

    public boolean valid() {
        // The two points may be at most 40 blocks apart. Origin (0,64,0) and end (30,64,30) are
        // 1800 apart squared, which is above 1600, so they are rejected. chargeTicks is capped at
        // 72000, one hour at 20 ticks per second, and skyHeight must lie in 0..96.
        return finite(origin) && finite(end) && origin.m_82557_(end) <= 40.0 * 40.0
                && Float.isFinite(skyHeight) && skyHeight >= 0f && skyHeight <= 96f
                && chargeTicks >= 0 && chargeTicks <= 20 * 60 * 60;
    }

    private static boolean finite(Vec3 value) {
        return Double.isFinite(value.f_82479_) && Double.isFinite(value.f_82480_) && Double.isFinite(value.f_82481_);
    }

    public static void handle(HolySwordVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        var context = contextSupplier.get();
        // A packet that fails valid never reaches the client code, but it is still marked handled.
        if (packet.valid()) context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> HolySwordVisualClient.accept(packet)));
        context.setPacketHandled(true);
    }
}
