/*
 * Builds the shapes for three stages of the effect as flat quads and passes each one to a
 * caller-supplied Sink, so it does no rendering itself. draw picks the stage from the packet,
 * works out a fade alpha from age, and calls the box, roof, line and ring helpers. These helpers
 * reduce every shape to Sink.quad calls. The DOMAIN stage builds a shrine, a boundary cylinder and
 * a set of cuts. The cuts are reseeded from the packet id every ten units of age. The near flag
 * raises the segment and instance counts. No state is kept between calls.
 */
package com.cyvebex.slashblade_sendims.client;

import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;

import net.minecraft.world.phys.Vec3;

public final class SukunaGeometry {
    /**
     * Receives one four-cornered face with a packed 0xRRGGBB colour, an alpha and a flag chosen by
     * the shape's caller.
     */
    @FunctionalInterface
    public interface Sink {
        void quad(Vec3 a, Vec3 b, Vec3 c, Vec3 d, int rgb, float alpha, boolean light);
    }

    private static final Vec3 UP = new Vec3(0, 1, 0);
    /**
     * Colours are packed 0xRRGGBB, shifted apart channel by channel by the consumer of Sink.
     */
    private static final int BONE = 0xada18c, RED = 0x661c23, BLACK = 0x151017,
            WHITE = 0xfff6eb;

    private SukunaGeometry() {
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static double noise(long seed, int i) {
        return HolySwordGeometry.noise(seed, i);
    }

    /**
     * The age is measured from the visual's start, in the same units as the fade constants below.
     * Each stage returns early once its alpha reaches zero, so expired visuals emit nothing.
     */
    public static void draw(SukunaVisualPacket p, float age, boolean near, Sink sink) {
        Vec3 right = p.forward().m_82537_(UP).m_82541_();
        Vec3 forward = p.forward();
        Vec3 o = p.origin();

        if (p.stage() == SukunaVisualPacket.Stage.DOMAIN) {
            // This is a fade in over the first 6 age and a fade out over the last 8 before 150.
            // For example, age 3 gives 0.5 * 1 = 0.5, age 146 gives 1 * 0.5 = 0.5, and age 150 or
            // more gives 0, which returns.
            float a = (float) (clamp(age / 6.0f) * clamp((150 - age) / 8.0f));
            if (a <= 0)
                return;
            Vec3 c = o.m_82546_(forward.m_82490_(4.0));
            box(sink, c, right, forward, 3.5, 0.30, 2.5, BLACK, a, false);
            box(sink, c.m_82520_(0, 0.6, 0), right, forward, 3.0, 0.30, 2.1, BONE, a,
                    false);
            for (int side : new int[] { -1, 1 })
                for (int end : new int[] { -1, 1 }) {
                    Vec3 base = c.m_82549_(right.m_82490_(side * 2.4)).m_82549_(
                            forward.m_82490_(end * 1.5));
                    box(sink, base.m_82520_(0, 3.1, 0), right, forward, 0.25, 2.5, 0.28,
                            BONE, a, false);
                    box(sink, base.m_82520_(0, 1.1, 0), right, forward, 0.48, 0.25, 0.48,
                            RED, a, false);
                    box(sink, base.m_82520_(0, 5.5, 0), right, forward, 0.50, 0.23, 0.50,
                            BONE, a, false);
                }
            box(sink, c.m_82520_(0, 2.6, 0), right, forward, 1.5, 1.8, 0.8, BLACK, a,
                    false);
            box(sink, c.m_82520_(0, 4.5, 0), right, forward, 1.65, 0.22, 1.0, RED, a,
                    false);
            roof(sink, c.m_82520_(0, 5.7, 0), right, forward, 3.9, 2.7, 1.1, RED, a);
            roof(sink, c.m_82520_(0, 7.0, 0), right, forward, 2.7, 1.9, 0.8, BLACK, a);
            for (int side : new int[] { -1, 1 }) {
                line(sink, c.m_82549_(right.m_82490_(side * 3.8)).m_82520_(0, 5.7, 0), c
                                .m_82549_(right.m_82490_(side * 4.6)).m_82520_(0, 6.7, 0), forward, UP,
                        0.14, BONE, a, false);
                line(sink, c.m_82549_(right.m_82490_(side * 2.6)).m_82520_(0, 7.0, 0), c
                                .m_82549_(right.m_82490_(side * 3.2)).m_82520_(0, 7.8, 0), forward, UP,
                        0.12, BONE, a, false);
            }
            // Heads are centred on c with a spacing of 1.1. With near, count 5 gives offsets of
            // -2.2 to 2.2; otherwise count 3 gives -1.1, 0 and 1.1.
            int count = near ? 5 : 3;
            for (int i = 0; i < count; i++) {
                Vec3 head = c
                        .m_82549_(right.m_82490_((i - (count - 1) * 0.5) * 1.1))
                        .m_82549_(forward.m_82490_(2.15))
                        .m_82520_(0, 1.1, 0);
                box(sink, head, right, forward, 0.48, 0.42, 0.30, BONE, a, false);
                for (int side : new int[] { -1, 1 })
                    box(sink,
                            head.m_82549_(right.m_82490_(side * 0.20))
                                    .m_82549_(forward.m_82490_(0.31)),
                            right, forward, 0.12, 0.13, 0.025, BLACK, a, false);
            }
            Vec3 mouth = c.m_82549_(forward.m_82490_(0.85)).m_82520_(0, 2.5, 0);
            // There are seven teeth at multiples of 0.37 from -3 to 3, and each is mirrored at
            // +0.8 and -0.8 in the middle coordinate.
            for (int i = 0; i < 7; i++)
                for (int side : new int[] { -1, 1 })
                    box(sink,
                            mouth.m_82549_(right.m_82490_((i - 3) * 0.37))
                                    .m_82520_(0, side * 0.8, 0),
                            right, forward, 0.10, 0.27, 0.12, BONE, a, false);
            ring(sink, o.m_82520_(0, 0.07, 0), 16.0, 0.09, RED, a * 0.75f,
                    near ? 64 : 40);
            ring(sink, o.m_82520_(0, 0.08, 0), 15.7, 0.025, WHITE, a * 0.45f,
                    near ? 64 : 40);
            domainBoundary(sink, o, a, near);
            // wave changes every 10 age, and that reseeds all cuts. strike restarts at 1 on each
            // wave and then decays. For example, age 25 gives exp(-5 * 0.42), which is about 0.12.
            int wave = (int) (age / 10f);
            double strike = Math.exp(-(age % 10f) * 0.42);
            for (int i = 0, count2 = near ? 18 : 8; i < count2; i++) {
                // The seed depends only on the packet id and the wave, so every client draws the
                // same cuts for the same wave. Each cut takes six consecutive noise indices.
                long seed = p.id() + wave * 137;
                double ang = noise(seed, i * 6) * Math.PI * 2,
                        rad = Math.sqrt(noise(seed, i * 6 + 1)) * 12.0;
                Vec3 center = new Vec3(Math.cos(ang) * rad, -5.0 + noise(seed, i * 6 + 2) * 10.0,
                        Math.sin(ang) * rad);
                double dir = noise(seed, i * 6 + 3) * Math.PI * 2;
                Vec3 axis = new Vec3(Math.cos(dir), (noise(seed, i * 6 + 4) - 0.5) * 0.6,
                        Math.sin(dir)).m_82541_();
                double half = 8 + noise(seed, i * 6 + 5) * 6;
                // clip the cut to the domain cylinder (radius 16, height -6..6)
                double a2 = axis.f_82479_ * axis.f_82479_ + axis.f_82481_ * axis.f_82481_,
                        b2 = center.f_82479_ * axis.f_82479_ + center.f_82481_ * axis.f_82481_;
                double root = Math.sqrt(
                        b2 * b2 + a2 * (256.0 - center.f_82479_ * center.f_82479_
                                - center.f_82481_ * center.f_82481_));
                double lo = Math.max(-half, (-b2 - root) / a2);
                double hi = Math.min(half, (-b2 + root) / a2);
                // Clipping by height is skipped when the middle component of axis is nearly zero,
                // so the division below never sees zero. For example, center y = 2 with an axis y
                // of 0.2 gives y0 = -40 and y1 = 20.
                if (Math.abs(axis.f_82480_) > 1.0E-6) {
                    double y0 = (-6 - center.f_82480_) / axis.f_82480_,
                            y1 = (6 - center.f_82480_) / axis.f_82480_;
                    lo = Math.max(lo, Math.min(y0, y1));
                    hi = Math.min(hi, Math.max(y0, y1));
                }
                Vec3 start = o.m_82549_(center).m_82549_(axis.m_82490_(lo));
                Vec3 end = o.m_82549_(center).m_82549_(axis.m_82490_(hi));
                // The two widening directions come from axis and UP, and are passed as the two
                // offset axes of the line.
                Vec3 side1 = axis.m_82537_(UP).m_82541_(), side2 = axis.m_82537_(side1)
                        .m_82541_();
                line(sink, start, end, side1, side2, 0.035, WHITE, (float) (a * strike * 0.8),
                        true);
                // The wider red band only appears with near, so distant viewers see just the thin
                // white cut.
                if (near)
                    line(sink, start, end, side1, side2, 0.10, RED, (float) (a * strike * 0.35), true);
            }
            return;
        }
        if (p.stage() == SukunaVisualPacket.Stage.SPACE) {
            // This fades linearly to zero at age 6, which matches the 6-age lifetime the client
            // gives non-wheel visuals.
            float a = (float) clamp(1f - age / 6.0f);
            if (a <= 0)
                return;
            Vec3 side = right.m_82549_(UP.m_82490_(0.12)).m_82541_();
            line(sink, o.m_82546_(side.m_82490_(5)), o.m_82549_(side.m_82490_(5)), forward, UP, 0.045,
                    BLACK, a, true);
            line(sink, o.m_82546_(side.m_82490_(5)), o.m_82549_(side.m_82490_(5)), forward, UP, 0.009,
                    WHITE, a, true);
            for (int s : new int[] { -1, 1 }) {
                // The two red lines move apart in the middle coordinate as age grows. For example,
                // at age 5 they sit 0.105 either side.
                Vec3 q = o.m_82520_(0, s * (0.045 + age * 0.012), 0);
                line(sink, q.m_82546_(side.m_82490_(5)), q.m_82549_(side.m_82490_(5)), forward, UP, 0.009,
                        RED, a * 0.7f, true);
                if (near)
                    line(sink, o.m_82520_(0, s * 1.3, 0).m_82546_(side.m_82490_(4)),
                            o.m_82520_(0, s * 1.3, 0).m_82549_(side.m_82490_(4)), forward, UP, 0.006, WHITE,
                            a * 0.35f, true);
            }
            return;
        }
        if (p.stage() == SukunaVisualPacket.Stage.WHEEL) {
            // This fades over 16 age. The rays rotate by a further quarter turn during the first
            // 10 age and then hold still.
            float a = (float) clamp(1f - age / 16.0f);
            if (a <= 0)
                return;
            ring(sink, o, 0.7, 0.08, 0xd2bf86, a, 32);
            for (int i = 0; i < 8; i++) {
                double ang = i * Math.PI / 4 + Math.min(age / 10f, 1f) * Math.PI / 4;
                Vec3 ray = new Vec3(Math.cos(ang), 0, Math.sin(ang));
                line(sink, o.m_82549_(ray.m_82490_(0.15)), o.m_82549_(ray.m_82490_(1.0)), UP,
                        ray.m_82537_(UP), 0.035, 0xd2bf86, a, true);
            }
        }
    }

    /**
     * Draws the boundary at radius 16 between heights -6 and 6. It uses rings at both ends, a
     * faint wall made of one quad per segment, and vertical lines at every 5th segment when have
     * is true (8 lines) or every 4th otherwise (6 lines).
     */
    private static void domainBoundary(Sink sink, Vec3 o, float a, boolean have) {
        int segments = have ? 40 : 24;
        for (int h : new int[] { -6, 6 }) {
            ring(sink, o.m_82520_(0, h, 0), 16.0, 0.065, RED, a * 0.55f,
                    segments);
            ring(sink, o.m_82520_(0, h, 0), 15.9, 0.020, WHITE, a * 0.25f,
                    segments);
        }
        for (int i = 0; i < segments; i++) {
            double a0 = i * Math.PI * 2 / segments,
                    a1 = (i + 1) * Math.PI * 2 / segments;
            Vec3 bottom0 = o.m_82520_(Math.cos(a0) * 16, 0, Math.sin(a0) * 16),
                    bottom1 = o.m_82520_(Math.cos(a1) * 16, 0, Math.sin(a1) * 16);
            sink.quad(bottom0.m_82520_(0, -6, 0), bottom1.m_82520_(0, -6, 0),
                    bottom1.m_82520_(0, 6, 0), bottom0.m_82520_(0, 6, 0), RED,
                    a * 0.045f, true);
            if (i % (have ? 5 : 4) == 0) {
                Vec3 r = new Vec3(Math.cos(a0), 0, Math.sin(a0));
                line(sink, bottom0.m_82520_(0, -6, 0), bottom0.m_82520_(0, 6, 0), r, r.m_82537_(UP),
                        0.018, RED, a * 0.35f, true);
            }
        }
    }

    /**
     * w, h and d are half extents along r, UP and f, so the box spans twice each value. The eight
     * corners are p0 to p3 on the -f face and p4 to p7 on the +f face. They are emitted as six
     * quads.
     */
    private static void box(Sink sink, Vec3 c, Vec3 r, Vec3 f, double w, double h,
            double d,
            int color, float a, boolean light) {
        Vec3 rt = r.m_82490_(w), up = UP.m_82490_(h), fw = f.m_82490_(d);
        Vec3 p0 = c.m_82546_(rt).m_82546_(up).m_82546_(fw), p1 = c.m_82549_(rt)
                .m_82546_(up).m_82546_(fw),
                p2 = c.m_82549_(rt).m_82549_(up).m_82546_(fw), p3 = c.m_82546_(rt)
                .m_82549_(up)
                .m_82546_(fw);
        Vec3 p4 = c.m_82546_(rt).m_82546_(up).m_82549_(fw), p5 = c.m_82549_(rt)
                .m_82546_(up).m_82549_(fw),
                p6 = c.m_82549_(rt).m_82549_(up).m_82549_(fw), p7 = c.m_82546_(rt)
                .m_82549_(up)
                .m_82549_(fw);
        sink.quad(p0, p1, p2, p3, color, a, light);
        sink.quad(p5, p4, p7, p6, color, a, light);
        sink.quad(p4, p0, p3, p7, color, a, light);
        sink.quad(p1, p5, p6, p2, color, a, light);
        sink.quad(p3, p2, p6, p7, color, a, light);
        sink.quad(p4, p5, p1, p0, color, a, light);
    }

    /**
     * Extrudes a four-point profile across ±rw. The profile runs along f at -fd, -0.15fd, 0.15fd
     * and fd, with heights 0, ry, ry and 0. The two end caps and four side quads follow, and the
     * wrap from index 3 back to 0 closes the underside.
     */
    private static void roof(Sink sink, Vec3 c, Vec3 r, Vec3 f, double rw, double fd,
            double ry,
            int color, float a) {
        Vec3[] left = new Vec3[4], right = new Vec3[4];
        double[] f0 = { -fd, -fd * 0.15, fd * 0.15, fd },
                y = { 0, ry, ry, 0 };
        for (int i = 0; i < 4; i++) {
            left[i] = c.m_82546_(r.m_82490_(rw)).m_82549_(f.m_82490_(f0[i]))
                    .m_82520_(0, y[i], 0);
            right[i] = c.m_82549_(r.m_82490_(rw)).m_82549_(f.m_82490_(f0[i]))
                    .m_82520_(0, y[i], 0);
        }
        sink.quad(left[3], left[2], left[1], left[0], color, a, false);
        sink.quad(right[0], right[1], right[2], right[3], color, a, false);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            sink.quad(left[i], left[j], right[j], right[i], color, a, false);
        }
    }

    /**
     * Emits two quads along a to b, each widened by ±w, one along up and one along side. Each quad
     * is 2w wide.
     */
    private static void line(Sink sink, Vec3 a, Vec3 b, Vec3 up, Vec3 side, double w,
            int color, float alpha, boolean light) {
        for (Vec3 axis : new Vec3[] { up, side }) {
            Vec3 off = axis.m_82490_(w);
            sink.quad(a.m_82546_(off), a.m_82549_(off), b.m_82549_(off), b.m_82546_(off), color, alpha, light);
        }
    }

    /**
     * Builds n quads forming a flat band between radius r and r + w around c. Higher n gives a
     * smoother circle at the cost of more quads.
     */
    private static void ring(Sink sink, Vec3 c, double r, double w, int color, float a,
            int n) {
        for (int i = 0; i < n; i++) {
            double a0 = i * Math.PI * 2 / n, a1 = (i + 1) * Math.PI * 2 / n;
            sink.quad(c.m_82520_(Math.cos(a0) * r, 0, Math.sin(a0) * r),
                    c.m_82520_(Math.cos(a0) * (r + w), 0, Math.sin(a0) * (r + w)),
                    c.m_82520_(Math.cos(a1) * (r + w), 0, Math.sin(a1) * (r + w)),
                    c.m_82520_(Math.cos(a1) * r, 0, Math.sin(a1) * r), color, a, true);
        }
    }
}
