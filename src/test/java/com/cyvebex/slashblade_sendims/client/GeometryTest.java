package com.cyvebex.slashblade_sendims.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** The shapes the visual clients draw, for known frames. */
class GeometryTest {
    /**
     * One emitted quad. Sprite 0 marks crescent quads; in the Sukuna test the alpha's sign carries
     * the light flag.
     */
    private record Quad(Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, float alpha, int sprite) {
    }

    private static double horizontal(Vec3 point) {
        return Math.hypot(point.f_82479_, point.f_82481_);
    }

    /** An OPEN cast two ticks old: a crescent of 32 quads round the beam's start, and the 24 motes an OPEN allows. */
    @Test
    void holySwordOpenIsACrescentWithItsMotes() {
        List<Quad> quads = new ArrayList<>();
        HolySwordGeometry.Frame frame = new HolySwordGeometry.Frame(HolySwordGeometry.Kind.OPEN, Vec3.f_82478_,
                new Vec3(0, 0, 6), 0F, 2F, 0F, 0, 42L, true, false, true, 1F, 100);
        // The camera is at (0, 1, -10). The return value is the number of motes drawn.
        int motes = HolySwordGeometry.draw(frame, false, new Vec3(0, 1, -10), (a, b, c, d, color, alpha, sprite) ->
                quads.add(new Quad(a, b, c, d, color, alpha, sprite)));

        assertEquals(24, motes);
        List<Quad> crescent = quads.stream().filter(quad -> quad.sprite() == 0).toList();
        assertEquals(32, crescent.size());
        assertEquals(24, quads.size() - crescent.size());
        for (Quad quad : crescent) {
            // Radius 2.5 grows by .24 a tick; the width is half the fade, which is 1 - 2/8.
            assertEquals(2.98, horizontal(quad.a()), 1e-9);
            // 3.355 is 2.98 plus a width of 0.375, which is half the 0.75 fade. 2.98 is 2.5 + 2 ×
            // 0.24.
            assertEquals(3.355, horizontal(quad.b()), 1e-9);
            // Level with the beam's start at y 0.
            assertEquals(0.0, quad.a().f_82480_, 1e-9);
            // No quad is brighter than the fade of 0.75.
            assertTrue(quad.alpha() <= 0.75F);
        }
        // The arc is centred on the beam's way (+Z) and its ends fade out.
        Vec3 middle = crescent.get(15).d();
        assertEquals(2.98, middle.f_82481_, 1e-9);
        // Quad 15 sits near the middle of the 32, and the end quad is fainter.
        assertTrue(crescent.get(0).alpha() < crescent.get(15).alpha());
    }

    /** A wheel five ticks in: a ring and eight rays turned by an eighth of a half turn, all lit and partly faded. */
    @Test
    void sukunaWheelTurnsItsRaysAndFades() {
        Vec3 origin = new Vec3(10, 64, 10);
        List<Quad> quads = new ArrayList<>();
        SukunaGeometry.draw(new SukunaVisualPacket(new ResourceLocation("minecraft", "overworld"), UUID.randomUUID(),
                SukunaVisualPacket.Stage.WHEEL, 1L, origin, new Vec3(0, 0, 1), 0), 5F, true,
                (a, b, c, d, rgb, alpha, light) -> quads.add(new Quad(a, b, c, d, rgb, light ? alpha : -alpha, 0)));

        // 32 ring quads, then 8 rays of two quads each, 48 in all.
        assertEquals(32 + 8 * 2, quads.size());
        // Five of sixteen ticks gone gives 1 - 5/16 = 0.6875. The lit flag keeps every alpha
        // positive.
        for (Quad quad : quads) assertEquals(1F - 5F / 16F, quad.alpha(), 1e-6);
        for (int ray = 0; ray < 8; ray++) {
            Quad strip = quads.get(32 + ray * 2);
            // A ray's tip is the midpoint of corners c and d, taken relative to the origin, and
            // lies on the unit circle.
            Vec3 tip = strip.c().m_82549_(strip.d()).m_82490_(0.5).m_82546_(origin);
            // Ray k points at k × 45° plus 22.5°, so ray 0 is at π/8.
            double angle = ray * Math.PI / 4 + Math.PI / 8;
            assertEquals(Math.cos(angle), tip.f_82479_, 1e-9);
            assertEquals(Math.sin(angle), tip.f_82481_, 1e-9);
        }
        List<Quad> domain = new ArrayList<>();
        // At three ticks of the six-tick fade-in, alpha is 3/6 = 0.5.
        SukunaGeometry.draw(new SukunaVisualPacket(new ResourceLocation("minecraft", "overworld"), UUID.randomUUID(),
                SukunaVisualPacket.Stage.DOMAIN, 1L, origin, new Vec3(0, 0, 1), 0), 3F, false,
                (a, b, c, d, rgb, alpha, light) -> domain.add(new Quad(a, b, c, d, rgb, alpha, 0)));
        // The shrine fades in over six ticks.
        assertEquals(0.5F, domain.get(0).alpha(), 1e-6);
    }

    /** The crown's 24 spikes, the ground ring and the spear. */
    @Test
    void goldenCruxCrownRingAndSpear() {
        assertEquals(24, GoldenCruxGeometry.CROWN.size());
        for (int i = 0; i < 24; i++) {
            GoldenCruxGeometry.Spike spike = GoldenCruxGeometry.CROWN.get(i);
            // The first 16 spikes are outer, at radius 2.90 every 22.5°. The last 8 are inner, at
            // radius 1.35 every 45°, half a step round.
            boolean outer = i < 16;
            double angle = outer ? i * Math.PI / 8 : (i - 16 + 0.5) * Math.PI / 4;
            double radius = outer ? 2.90 : 1.35;
            assertEquals(Math.cos(angle) * radius, spike.anchor().f_82479_, 1e-9);
            assertEquals(Math.sin(angle) * radius, spike.anchor().f_82481_, 1e-9);
            // Three segments of four sides and three ribbons, and a tooth of two ribbons.
            assertEquals(3 * (4 + 3) + 2, spike.mesh().size());
            // Outer spikes are distant except every fourth (i % 4 == 3). Inner spikes never are.
            assertEquals(outer && i % 4 != 3, spike.distant());
        }
        assertEquals(48, GoldenCruxGeometry.RING.size());
        for (GoldenCruxGeometry.Face face : GoldenCruxGeometry.RING) {
            // A ring 0.18 wide centred on radius 4, from 3.91 to 4.09.
            assertEquals(3.91, horizontal(face.a()), 1e-9);
            assertEquals(4.09, horizontal(face.c()), 1e-9);
            assertTrue(face.glow());
        }
        assertEquals(6, GoldenCruxGeometry.SPEAR.size());
        // The spear runs from 0.85 above down to 1.5 below, 2.35 in all.
        assertEquals(-1.5, GoldenCruxGeometry.SPEAR.get(0).c().f_82480_, 1e-9);
        assertEquals(0.85, GoldenCruxGeometry.SPEAR.get(0).a().f_82480_, 1e-9);
    }
}
