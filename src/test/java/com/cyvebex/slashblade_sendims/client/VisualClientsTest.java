/*
 * Sends each art's visual packet through the mod's server-side helpers to a connection placed by
 * watch, then checks tick by tick whether the client's last frame drew vertices of that art's
 * render type. Every test uses its own spot, 2000 blocks apart along x. The last test checks that
 * packets differing from the valid ones draw nothing, and that an END with the wrong last argument
 * leaves a running domain in place.
 */
package com.cyvebex.slashblade_sendims.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.network.GoldenCruxVisualPacket;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket;
import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import com.cyvebex.slashblade_sendims.network.ZenithRiftPacket;
import com.cyvebex.slashblade_sendims.sa.HolySwordVisuals;
import com.cyvebex.slashblade_sendims.yakuman.YakumanVisualPacket;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/** Each art's visual packet, sent by the server side, reaches its client, which draws while the cast lasts. */
class VisualClientsTest extends ClientWorld {
    /**
     * drawn compares render types by reference, so these must be the instances the renderers get
     * from the same factories and textures.
     */
    private static final RenderType HOLY = RenderType.m_234335_(SenDims.prefix("textures/effect/holy_sword_atlas.png"), false);
    private static final RenderType LIGHT = RenderType.m_110473_(SenDims.prefix("textures/effect/holy_sword_light.png"));
    private static final RenderType LIGHT_GLOW = RenderType.m_234335_(SenDims.prefix("textures/effect/holy_sword_light.png"), false);
    private static final RenderType YAKUMAN_GLOW = RenderType.m_234335_(SenDims.prefix("model/yakuman/effects.png"), false);
    private static final RenderType RIFT = RenderType.m_110488_(SenDims.prefix("zenith_rift/slash"));
    private static final ResourceLocation OVERWORLD = new ResourceLocation("minecraft", "overworld");

    @Test
    void holySwordOpenDrawsForItsEightTicks() {
        Vec3 at = new Vec3(30000.5, 100, 30000.5);
        ServerPlayer caster = watch(at);
        // An OPEN phase from the spot toward a point 6 blocks along +Z, the beam direction the
        // client draws.
        HolySwordVisuals.phase(caster, 7L, false, HolySwordVisualPacket.Stage.OPEN, at, at.m_82520_(0, 0, 6));
        host.tick(1);
        assertFalse(drawn(HOLY).isEmpty());
        // One tick plus eight more is nine, past the eight-tick life.
        host.tick(8);
        assertTrue(drawn(HOLY).isEmpty());
    }

    @Test
    void sukunaWheelDrawsForItsSixteenTicks() {
        Vec3 at = new Vec3(32000.5, 100, 30000.5);
        ServerPlayer caster = watch(at);
        SukunaVisualPacket.send(caster, SukunaVisualPacket.Stage.WHEEL, 3L, at, new Vec3(0, 0, 1), 0);
        host.tick(1);
        assertFalse(drawn(LIGHT_GLOW).isEmpty());
        // One tick plus fifteen makes sixteen, the wheel's whole life, after which nothing is
        // drawn.
        host.tick(15);
        assertTrue(drawn(LIGHT_GLOW).isEmpty());
    }

    /** The burst's spikes and ring stand on the ground the client level finds under them. */
    @Test
    void goldenCruxBurstStandsOnTheGroundForItsTwentyTwoTicks() {
        Vec3 at = new Vec3(34000.5, 100, 30000.5);
        // A 13 by 13 floor one block below the burst gives the client level ground to stand the
        // spikes and ring on.
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) level.m_46597_(new BlockPos(34000 + x, 99, 30000 + z), Blocks.f_50069_.m_49966_());
        }
        ServerPlayer caster = watch(at);
        GoldenCruxVisualPacket.send(caster, 11L, GoldenCruxVisualPacket.Stage.BURST, at, new Vec3(0, -1, 0));
        host.tick(1);
        assertFalse(drawn(LIGHT).isEmpty());
        assertFalse(drawn(LIGHT_GLOW).isEmpty());
        // One tick plus twenty-one is twenty-two, when both the light and glow layers have ended.
        host.tick(21);
        assertTrue(drawn(LIGHT).isEmpty());
        assertTrue(drawn(LIGHT_GLOW).isEmpty());
    }

    @Test
    void yakumanRingDrawsForItsLife() {
        Vec3 at = new Vec3(36000.5, 100, 30000.5);
        watch(at);
        // The ring is given a life of 10 ticks, so it is gone by the eleventh.
        YakumanVisualPacket.emit(level, 5L, YakumanVisualPacket.Shape.RING, at, Vec3.f_82478_, 10, 2.0F, 0xFF0000, 0);
        host.tick(1);
        assertFalse(drawn(YAKUMAN_GLOW).isEmpty());
        host.tick(10);
        assertTrue(drawn(YAKUMAN_GLOW).isEmpty());
    }

    /** A rift's slashes draw from tick 8, when the first is cut, until the shatter at tick 60. */
    @Test
    void zenithRiftSlashesDrawFromTheFirstCutToTheShatter() {
        Vec3 at = new Vec3(38000.5, 100, 30000.5);
        watch(at);
        ZenithRiftPacket.send(level, new ZenithRiftPacket(OVERWORLD, 13L, ZenithRiftPacket.Stage.START, -1, at.f_82479_,
                at.f_82480_, at.f_82481_, 6.0F, 99L));
        // After 7 ticks no slash has been cut; by tick 9 the first cut at tick 8 is drawn.
        host.tick(7);
        assertTrue(drawn(RIFT).isEmpty());
        host.tick(2);
        assertFalse(drawn(RIFT).isEmpty());
        // Tick 60, the shatter, ends the slashes.
        host.tick(51);
        assertTrue(drawn(RIFT).isEmpty());
    }

    /** Packets that fail their checks make no visual, and an invalid end leaves the domain it names. */
    @Test
    void invalidPacketsChangeNothing() {
        Vec3 at = new Vec3(40000.5, 100, 30000.5);
        ServerPlayer caster = watch(at);
        SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> caster), new HolySwordVisualPacket(OVERWORLD, caster.m_20148_(),
                caster.m_19879_(), 1L, HolySwordVisualPacket.Stage.FINISH, true, at, at.m_82520_(0, 0, 41), 0F, 0));
        SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> caster), new GoldenCruxVisualPacket(OVERWORLD, caster.m_19879_(),
                1L, GoldenCruxVisualPacket.Stage.LEAP, at, new Vec3(0, 4, 0)));
        SukunaVisualPacket.send(caster, SukunaVisualPacket.Stage.WHEEL, 1L, at, new Vec3(0, 0.5, 1), 0);
        YakumanVisualPacket.emit(level, 1L, YakumanVisualPacket.Shape.RING, at, Vec3.f_82478_, 10, 0F, 0xFF0000, 0);
        ZenithRiftPacket.send(level, new ZenithRiftPacket(OVERWORLD, 1L, ZenithRiftPacket.Stage.START, -1, at.f_82479_,
                at.f_82480_, at.f_82481_, 0F, 99L));
        // Nine ticks cover the start of every visual, and the sum over all five render types must
        // still be zero.
        host.tick(9);
        assertEquals(0, drawn(HOLY).size() + drawn(LIGHT).size() + drawn(LIGHT_GLOW).size() + drawn(YAKUMAN_GLOW).size()
                + drawn(RIFT).size());

        UUID owner = caster.m_20148_();
        SukunaVisualPacket.send(caster, SukunaVisualPacket.Stage.DOMAIN, 2L, at, new Vec3(0, 0, 1), 0);
        host.tick(10);
        // Same domain id 2 but a last argument of -1 instead of 0; the domain keeps drawing
        // afterwards.
        SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> caster),
                new SukunaVisualPacket(OVERWORLD, owner, SukunaVisualPacket.Stage.END, 2L, at, new Vec3(0, 0, 1), -1));
        host.tick(1);
        assertFalse(drawn(LIGHT).isEmpty());
        // The END from the helper, with 0, is the one that stops the domain.
        SukunaVisualPacket.send(caster, SukunaVisualPacket.Stage.END, 2L, at, new Vec3(0, 0, 1), 0);
        host.tick(1);
        assertTrue(drawn(LIGHT).isEmpty());
    }
}
