/*
 * Builds immutable quad meshes once, when the class loads, and exposes them as the static CROWN,
 * RING, LEAP and SPEAR lists for a renderer. CROWN holds 24 spikes, each with an anchor kept apart
 * from a mesh of 23 faces. RING has 48 faces, LEAP has 16 and SPEAR has 6. Every quad is created
 * through face, which derives its normal. ribbon adds strips whose width differs at each end.
 * Colour, alpha and glow are stored per face as plain data.
 */
package com.cyvebex.slashblade_sendims.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

final class GoldenCruxGeometry {
    private GoldenCruxGeometry() {}

    /**
     * One quad with a packed RGB colour, an alpha and a glow flag; a triangle is stored with c and
     * d equal.
     */
    record Face(Vec3 a, Vec3 b, Vec3 c, Vec3 d, Vec3 normal, int color, float alpha, boolean glow) {}

    record Spike(Vec3 anchor, List<Face> mesh, boolean distant) {}

    private static final Vec3 UP = new Vec3(0, 1, 0);

    static final List<Spike> CROWN = crown(16, 8);
    static final List<Face> RING = ring(4.0, 0.09, 48);
    static final List<Face> LEAP = ring(0.6, 0.04, 16);
    static final List<Face> SPEAR = spear();

    /**
     * Outer spikes step by 360/16 = 22.5°, with heights cycling 3.0, 3.25, 3.5 by i%3. They are
     * distant except when i%4 == 3 (i = 3, 7, 11, 15), so 12 of the 16 are distant.
     */
    private static List<Spike> crown(int outer, int inner) {
        List<Spike> spikes = new ArrayList<>();
        for (int i = 0; i < outer; i++) {
            spikes.add(spike(i * Math.PI * 2.0 / outer,
                    2.90, 3.0 + (i % 3) * 0.25, 0.17, i % 4 != 3));
        }
        for (int i = 0; i < inner; i++) {
            // The half-step offset puts the inner spikes at 22.5°, 67.5° and so on, between pairs
            // of outer spikes; their heights alternate 1.8 and 2.15, and none is distant.
            spikes.add(spike((i + 0.5) * Math.PI * 2.0 / inner,
                    1.35, 1.8 + (i % 2) * 0.35, 0.14, false));
        }
        return List.copyOf(spikes);
    }

    private static Spike spike(double angle, double radius, double height, double width, boolean distant) {
        List<Face> mesh = new ArrayList<>();
        Vec3 radial = new Vec3(Math.cos(angle), 0, Math.sin(angle));
        Vec3 tangent = radial.m_82537_(UP);
        Vec3 root = new Vec3(0, -0.06, 0);
        Vec3[] previous = null;
        Vec3 previousCore = null;
        int segments = 3;
        for (int s = 0; s <= segments; s++) {
            double t = s / (double)segments;
            // The radial factor 0.65·sin(tπ) − 0.45·t² is 0, 0.513, 0.363 and −0.45 for t = 0,
            // 1/3, 2/3 and 1, so the spine bows out and then curls back past the axis at the tip.
            Vec3 core = root.m_82549_(radial.m_82490_(0.65 * Math.sin(t * Math.PI) - 0.45 * t * t))
                    .m_82520_(0, height * t, 0);
            // For width 0.17, w runs 0.176, 0.119, 0.063 and 0.006; the 0.006 term keeps the tip
            // section from collapsing to a point.
            double w = width * (1.0 - t) + 0.006;
            Vec3[] section = {
                    core.m_82549_(radial.m_82490_(w)), core.m_82549_(tangent.m_82490_(w)),
                    core.m_82546_(radial.m_82490_(w)), core.m_82546_(tangent.m_82490_(w))
            };
            // The first pass only records a section, so bands are built for s = 1..3. Each band
            // adds 4 side faces and 3 ribbons, which with the 2 tooth ribbons gives 23 faces.
            if (previous != null) {
                for (int i = 0; i < 4; i++) {
                    int j = (i + 1) % 4;
                    face(mesh, previous[i], previous[j], section[j], section[i],
                            i == 0 ? 0xFFE18A : i == 1 ? 0xDDA12C : 0xA76819, 0.84f, false);
                }
                ribbon(mesh, previousCore, core, tangent, w * 0.42 + 0.018,
                        0xFFF0A2, 0.70f, true);
                Vec3 flameLow = previousCore.m_82549_(radial.m_82490_(-width * 1.20));
                Vec3 flameHigh = core.m_82549_(radial.m_82490_(-width * 1.20)).m_82520_(0, 0.18 * t, 0);
                // Both flame ribbons follow the same back-offset path: a wide, faint glowing
                // strip, then a narrower, dark, non-glowing one.
                ribbon(mesh, flameLow, flameHigh, tangent, w * 1.90, 0xFFB82B, 0.26f, true);
                ribbon(mesh, flameLow, flameHigh, tangent, w * 0.75, 0x20130B, 0.72f, false);
            }
            previous = section;
            previousCore = core;
        }

        Vec3 toothRoot = root.m_82520_(0, height * 0.58, 0).m_82549_(radial.m_82490_(0.38));
        Vec3 toothTip = toothRoot.m_82546_(radial.m_82490_(0.48)).m_82520_(0, -0.28, 0);
        ribbon(mesh, toothRoot, toothTip, tangent, width * 0.70, 0xFFD269, 0.86f, false);
        // The tooth gets two crossed ribbons, one spread along tangent and one along UP, so it
        // shows from more angles.
        ribbon(mesh, toothRoot, toothTip, UP, width * 0.35, 0xFFE69B, 0.65f, true);
        return new Spike(radial.m_82490_(radius), List.copyOf(mesh), distant);
    }

    private static List<Face> spear() {
        List<Face> mesh = new ArrayList<>();
        Vec3 top = new Vec3(0, 0.85, 0), tip = new Vec3(0, -1.50, 0);
        Vec3[] section = {top.m_82520_(0.14, 0, 0), top.m_82520_(0, 0, 0.14), top.m_82520_(-0.14, 0, 0), top.m_82520_(0, 0, -0.14)};
        for (int i = 0; i < 4; i++) {
            // Passing tip as both c and d makes each of the four sides a triangle; colours
            // alternate by i%2.
            face(mesh, section[i], section[(i + 1) % 4], tip, tip,
                    i % 2 == 0 ? 0xFFE58A : 0xAE6B19, 0.72f, false);
        }
        // Two glowing ribbons in perpendicular planes run from top to tip through the spear's
        // axis.
        ribbon(mesh, top, tip, new Vec3(1, 0, 0), 0.035, 0xFFF2A9, 0.80f, true);
        ribbon(mesh, top, tip, new Vec3(0, 0, 1), 0.035, 0xFFF2A9, 0.80f, true);
        return List.copyOf(mesh);
    }

    /**
     * Each segment is a flat quad between radius − width and radius + width at y = 0.04. RING
     * spans 3.91 to 4.09 in 7.5° steps, and LEAP spans 0.56 to 0.64 in 22.5° steps.
     */
    private static List<Face> ring(double radius, double width, int segments) {
        List<Face> mesh = new ArrayList<>();
        for (int i = 0; i < segments; i++) {
            double a = i * Math.PI * 2.0 / segments, b = (i + 1) * Math.PI * 2.0 / segments;
            face(mesh,
                    new Vec3(Math.cos(a) * (radius - width), 0.04, Math.sin(a) * (radius - width)),
                    new Vec3(Math.cos(b) * (radius - width), 0.04, Math.sin(b) * (radius - width)),
                    new Vec3(Math.cos(b) * (radius + width), 0.04, Math.sin(b) * (radius + width)),
                    new Vec3(Math.cos(a) * (radius + width), 0.04, Math.sin(a) * (radius + width)),
                    0xFFC745, 0.52f, true);
        }
        return List.copyOf(mesh);
    }

    /**
     * The to end uses offset.m_82490_(0.5) while the from end uses offset itself, so the strip
     * narrows toward to.
     */
    private static void ribbon(List<Face> mesh, Vec3 from, Vec3 to, Vec3 side,
                               double width, int rgb, float alpha, boolean glow) {
        Vec3 offset = side.m_82490_(width);
        face(mesh, from.m_82549_(offset), from.m_82546_(offset), to.m_82546_(offset.m_82490_(0.5)),
                to.m_82549_(offset.m_82490_(0.5)), rgb, alpha, glow);
    }

    private static void face(List<Face> mesh, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                             int rgb, float alpha, boolean glow) {
        // The normal comes from a, b and c only, so a quad with c equal to d still gets one;
        // reversing the corner order reverses it.
        Vec3 normal = b.m_82546_(a).m_82537_(c.m_82546_(a)).m_82541_();
        mesh.add(new Face(a, b, c, d, normal, rgb, alpha, glow));
    }
}
