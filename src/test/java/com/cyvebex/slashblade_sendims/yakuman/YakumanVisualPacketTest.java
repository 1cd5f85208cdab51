/*
 * Queues visuals near one wielder while a second player stands 100 blocks away, flushes them, and
 * reads what each player received. The near player's packets carry 256 and then 44 visuals. The
 * first visual keeps id 0, its position and the level's dimension, and the far player, beyond 96
 * blocks, gets nothing.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class YakumanVisualPacketTest extends YakumanWorld {
    @Test
    void queuedVisualsReachOnlyPlayersWithinNinetySixBlocksInBatchesOfAtMost256() {
        ServerPlayer near = wielder(YakumanSpec.KOKUSHI);
        ServerPlayer far = player(near.m_20182_().m_82520_(0, 0, 100), YakumanSpec.KOKUSHI.id);
        Vec3 at = near.m_20182_().m_82520_(0, 1, 4);
        // 300 rings, more than the 256 one batch holds, so a second packet is needed.
        for (int i = 0; i < 300; i++) {
            YakumanVisualPacket.emit(level, i, YakumanVisualPacket.Shape.RING, at, Vec3.f_82478_, 10, 2.0F, 0xFFFFFF, 0);
        }
        YakumanVisualPacket.emit(level, 300, YakumanVisualPacket.Shape.TILE, at, Vec3.f_82478_, 500, 1.0F, 0xFFFFFF, 3);
        YakumanVisualPacket.flush();

        List<YakumanVisualPacket> packets = delivered(near, YakumanVisualPacket.class);
        assertEquals(List.of(256, 44), packets.stream().map(packet -> packet.visuals().size()).toList());
        YakumanVisualPacket.Visual first = packets.get(0).visuals().get(0);
        assertEquals(0L, first.id());
        assertEquals(at, first.pos());
        assertEquals(level.m_46472_().m_135782_(), packets.get(0).dimension());
        assertEquals(List.of(), delivered(far, YakumanVisualPacket.class));
    }
}
