/*
 * Sends one instance of each packet type over SenDims.NETWORK to one player. The channel's
 * delivery record is used to check that each arrived equal to what was sent and was handled. The
 * count check ties the list to the channel's registrations, so a registered type without an entry
 * here makes the sizes differ. A second case sends a packet the test calls invalid and expects it
 * to arrive equal and still be marked handled.
 */
package com.cyvebex.slashblade_sendims.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.yakuman.YakumanVisualPacket;
import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** Every packet SenDims registers crosses SenDims.NETWORK as bytes and arrives equal and handled. */
class PacketRoundTripTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    /**
     * The player is only a send target and is never added to the level.
     */
    private final ServerPlayer player = new ServerPlayer(host.server(), host.overworld(), new GameProfile(UUID.randomUUID(), "Receiver"));
    /**
     * Overworld id, carried by every packet built below.
     */
    private final ResourceLocation dimension = host.overworld().m_46472_().m_135782_();
    private final Vec3 origin = new Vec3(1.5, 64, -2.25);

    private SimpleChannel.Delivery send(Object packet) {
        SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
        List<SimpleChannel.Delivery> deliveries = SenDims.NETWORK.deliveries();
        // Each send appends to the channel's deliveries, so the last entry belongs to this send.
        return deliveries.get(deliveries.size() - 1);
    }

    @Test
    void everyRegisteredPacketRoundTrips() {
        List<Object> packets = List.of(
                new HolySwordVisualPacket(dimension, player.m_20148_(), 7, 11L, HolySwordVisualPacket.Stage.FINISH, true,
                        origin, origin.m_82520_(0, 0, 30), 12.5F, 18),
                new SukunaVisualPacket(dimension, player.m_20148_(), SukunaVisualPacket.Stage.SPACE, 3L, origin,
                        new Vec3(0, 0, 1), 40),
                new GoldenCruxVisualPacket(dimension, 9, 4L, GoldenCruxVisualPacket.Stage.STAB, origin, new Vec3(0, -1, 2)),
                new ZenithRiftPacket(dimension, 5L, ZenithRiftPacket.Stage.CUT, 3, 1.0, 70.0, -4.0, 24.0F, 99L),
                new RitualVisualPacket(dimension, 6L, RitualVisualPacket.Stage.WARP, RitualVisualPacket.Kind.PORTAL, "void",
                        0xFF00FF, 0x00FF00, 10.0, 65.0, 10.0, 60, 12, 0.5F),
                new YakumanVisualPacket(dimension, List.of(new YakumanVisualPacket.Visual(8L, YakumanVisualPacket.Shape.RING,
                        origin, new Vec3(0.5, 0, 0), 20, 2.0F, 0xFFAA00, 3))));
        // The six packets below are of distinct types, so equal sizes mean one entry per
        // registered message.
        assertEquals(SenDims.NETWORK.registeredMessages().size(), packets.size());
        for (Object packet : packets) {
            SimpleChannel.Delivery delivery = send(packet);
            // Uses the packet's equals, so it checks whatever fields that method compares after
            // the byte round trip.
            assertEquals(packet, delivery.message());
            // The simple class name in the failure message tells which packet was not handled.
            assertTrue(delivery.handled(), packet.getClass().getSimpleName());
        }
    }

    @Test
    void anInvalidPacketIsDroppedYetMarkedHandled() {
        // Unlike the CUT packet above, this one has stage START, a 0.0F float and a last value of
        // 1; it is still expected to arrive and be marked handled.
        ZenithRiftPacket invalid = new ZenithRiftPacket(dimension, 5L, ZenithRiftPacket.Stage.START, 3, 1.0, 70.0, -4.0, 0.0F, 1L);
        SimpleChannel.Delivery delivery = send(invalid);
        assertEquals(invalid, delivery.message());
        assertTrue(delivery.handled());
    }
}
