/*
 * Server-to-client batch of short-lived yakuman effects. emit() queues a visual per level, and
 * flush() sends each player in that level only those within 96 blocks, then empties the queue.
 * encode and decode define the wire format, and decode drops any visual that fails valid().
 * handle() runs the client's accept on the main thread.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.YakumanVisualClient;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record YakumanVisualPacket(ResourceLocation dimension, List<YakumanVisualPacket.Visual> visuals) {
    public enum Shape {
        END, SLASH, NEEDLE, PHANTOM, TILE, STACK, FALL_STACK, ORBIT, GATE, RING, DRAGON, SHADOW, GOLD, FACING_TILE
    }

    public record Visual(long id, Shape shape, Vec3 pos, Vec3 motion, int life, float scale, int color, int tile) {
        /**
         * Rejects non-finite vectors, speeds of 10 or more (squared length 100), life outside 0 to
         * 200, scale outside (0, 16] and tile outside 0 to 34.
         */
        boolean valid() {
            return finite(pos) && finite(motion) && motion.m_82556_() < 100D && life >= 0 && life <= 200
                    && Float.isFinite(scale) && scale > 0F && scale <= 16F && tile >= 0
                    && tile < 35;
        }
    }

    /**
     * Keyed by level identity, so each ServerLevel object has its own list.
     */
    private static final Map<ServerLevel, List<Visual>> QUEUED = new IdentityHashMap<>();

    private static boolean finite(Vec3 p) {
        return Double.isFinite(p.f_82479_) && Double.isFinite(p.f_82480_) && Double.isFinite(p.f_82481_);
    }

    public static void emit(ServerLevel level, long id, Shape shape, Vec3 pos, Vec3 motion,
                            int life, float scale, int rgb, int tile) {
        QUEUED.computeIfAbsent(level, key -> new ArrayList<>())
                .add(new Visual(id, shape, pos, motion, life, scale, rgb, tile));
    }

    public static void flush() {
        for (Map.Entry<ServerLevel, List<Visual>> entry : QUEUED.entrySet()) {
            ServerLevel level = entry.getKey();
            for (ServerPlayer player : level.m_6907_()) {
                List<Visual> visible = new ArrayList<>();
                for (Visual visual : entry.getValue()) {
                    // 9216 is 96 squared, so this is a 96-block radius.
                    if (player.m_20182_().m_82557_(visual.pos) < 9216.0) {
                        visible.add(visual);
                    }
                }
                // Send in batches of at most 256 visuals per packet
                for (int i = 0; i < visible.size(); i += 256) {
                    // With 600 visible visuals this sends three packets of 256, 256 and 88, each
                    // within decode's 256-visual limit.
                    YakumanVisualPacket packet = new YakumanVisualPacket(level.m_46472_().m_135782_(),
                            List.copyOf(visible.subList(i, Math.min(i + 256, visible.size()))));
                    SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
                }
            }
        }
        // Cleared even for levels with no players, so visuals that no one received are dropped,
        // not carried over.
        QUEUED.clear();
    }

    public static void clear() {
        QUEUED.clear();
    }

    public static void encode(YakumanVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130085_(packet.dimension);
        buffer.m_130130_(packet.visuals.size());
        for (Visual visual : packet.visuals) {
            buffer.writeLong(visual.id);
            // The shape goes over the wire as an enum, so Shape's constant order must match on
            // both sides.
            buffer.m_130068_(visual.shape);
            buffer.writeDouble(visual.pos.f_82479_);
            buffer.writeDouble(visual.pos.f_82480_);
            buffer.writeDouble(visual.pos.f_82481_);
            // Motion is narrowed to float, so the client sees it with less precision than
            // position.
            buffer.writeFloat((float) visual.motion.f_82479_);
            buffer.writeFloat((float) visual.motion.f_82480_);
            buffer.writeFloat((float) visual.motion.f_82481_);
            buffer.m_130130_(visual.life);
            buffer.writeFloat(visual.scale);
            buffer.writeInt(visual.color);
            buffer.writeByte(visual.tile);
        }
    }

    public static YakumanVisualPacket decode(FriendlyByteBuf buffer) {
        ResourceLocation dim = buffer.m_130281_();
        int count = buffer.m_130242_();
        // Guards the ArrayList size below against a negative or huge count.
        if (count < 0 || count > 256) throw new IllegalArgumentException("Yakuman visual batch exceeds limit");
        List<Visual> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Visual visual = new Visual(buffer.readLong(), buffer.m_130066_(Shape.class),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                    new Vec3(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()), buffer.m_130242_(),
                    buffer.readFloat(), buffer.readInt(), buffer.readUnsignedByte());
            if (visual.valid()) result.add(visual);
        }
        return new YakumanVisualPacket(dim, List.copyOf(result));
    }

    public static void handle(YakumanVisualPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Decoding runs on the network thread; the visual work is handed to the main thread and
        // runs only on a client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> YakumanVisualClient.accept(packet)));
        context.setPacketHandled(true);
    }
}
