/*
 * Describes a ritual effect as it travels to the client: its stage and kind, a style string, two
 * colour ints, a position, a duration, an entity int and a float parameter. decode mirrors encode
 * field by field. handle filters each packet through valid, and only accepted packets reach
 * RitualVisualClient on the main thread of a client.
 */
package com.cyvebex.slashblade_sendims.network;

import com.cyvebex.slashblade_sendims.client.ritual.RitualVisualClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record RitualVisualPacket(
        ResourceLocation dimension,
        long id,
        Stage stage,
        Kind kind,
        String style,
        int colorA,
        int colorB,
        double x,
        double y,
        double z,
        int duration,
        int entity,
        float param
) {
    /**
     * This one limit caps the style string in encode, decode and valid, so all three agree on 32
     * characters.
     */
    public static final int MAX_STYLE_LENGTH = 32;
    /**
     * 1200 ticks, one minute at 20 ticks per second.
     */
    public static final int MAX_DURATION = 20 * 60;

    public enum Stage {CHARGE, INTERRUPT, RELEASE, WARP, ARRIVAL}

    public enum Kind {SUMMON, PORTAL, BREACH}

    public boolean valid() {
        // Horizontal coordinates must stay under 30,000,000 in magnitude and y under 4096. Because
        // the comparison is strict, x = 30,000,000 exactly fails. A null style is rejected here,
        // as is a duration outside 0..1200.
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)
                && Math.abs(x) < 30_000_000.0 && Math.abs(z) < 30_000_000.0
                && Math.abs(y) < 4096.0
                && duration >= 0 && duration <= MAX_DURATION
                && style != null && style.length() <= MAX_STYLE_LENGTH;
    }

    public static void encode(RitualVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.writeLong(packet.id);
        buffer.m_130068_(packet.stage);
        buffer.m_130068_(packet.kind);
        // The style is written with the same 32 limit that decode reads with, so both ends agree
        // on the string bound.
        buffer.m_130072_(packet.style, MAX_STYLE_LENGTH);
        buffer.writeInt(packet.colorA);
        buffer.writeInt(packet.colorB);
        buffer.writeDouble(packet.x);
        buffer.writeDouble(packet.y);
        buffer.writeDouble(packet.z);
        buffer.m_130130_(packet.duration);
        buffer.m_130130_(packet.entity);
        buffer.writeFloat(packet.param);
    }

    public static RitualVisualPacket decode(FriendlyByteBuf buffer) {
        return new RitualVisualPacket(
                buffer.m_130281_(),
                buffer.readLong(),
                buffer.m_130066_(Stage.class),
                buffer.m_130066_(Kind.class),
                buffer.m_130136_(MAX_STYLE_LENGTH),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readFloat()
        );
    }

    /**
     * Invalid packets are dropped, but the context is still marked handled.
     */
    public static void handle(RitualVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        var context = contextSupplier.get();
        if (packet.valid()) {
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> RitualVisualClient.accept(packet)));
        }
        context.setPacketHandled(true);
    }
}
