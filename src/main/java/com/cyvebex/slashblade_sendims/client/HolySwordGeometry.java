/*
 * Builds the Holy Sword effect geometry for one frame as a stream of quads handed to a Sink,
 * keeping no state between calls. draw derives a fade from the Frame's kind and age and emits that
 * kind's beams, rings, arcs, helices, falling sword or dome through the private builders. It then
 * adds seed-placed camera-facing motes, capped by moteCount. noise makes every placement
 * repeatable, so redrawing the same Frame gives the same quads. The server flag changes sizes,
 * counts and colours, and the camera position orients the motes and the sword.
 */
package com.cyvebex.slashblade_sendims.client;

import net.minecraft.world.phys.Vec3;

/**
 * Geometry for the Holy Sword effects, emitted as quads through a {@link Sink}.
 */
public final class HolySwordGeometry {
    /**
     * Selects the effect drawn; lifetime, moteCount and every branch of draw switch on it.
     */
    public enum Kind { CHARGE, OPEN, CALIBURN, EXCALIBUR }

    /**
     * Per-frame inputs to draw: age drives fades and motion, pulseAge and phase shape only
     * EXCALIBUR, seed fixes mote placement, near gates the detail passes, and moteLimit caps the
     * mote count.
     */
    public record Frame(Kind kind, Vec3 origin, Vec3 end, float height, float age,
                        float pulseAge, int phase, long seed, boolean near,
                        boolean firstPerson, boolean sky, float intensity,
                        int moteLimit) {}

    private HolySwordGeometry() {}

    /**
     * Only OPEN's fade reads this in draw; CALIBURN fades over CALIBURN_WAVE_TICKS, EXCALIBUR over
     * its own 30 and CHARGE not at all.
     */
    public static int lifetime(Kind kind) {
        return switch (kind) {
            case CHARGE -> 24;
            case OPEN -> 8;
            case CALIBURN -> 20;
            case EXCALIBUR -> 30;
        };
    }

    /**
     * Far frames get none; otherwise quality is clamped to 0..total, e.g. OPEN with quality 100
     * gives 24, a server CALIBURN with 300 gives 256, and a negative quality gives 0.
     */
    public static int moteCount(Kind kind, boolean server, boolean nearby, int quality) {
        if (!nearby) return 0;
        int total = kind == Kind.OPEN ? 24 : server ? 256 : 160;
        return Math.max(0, Math.min(quality, total));
    }

    /** splitmix64-derived deterministic value in [0, 1). */
    public static double noise(long seed, int key) {
        // key is widened to long before the multiply, so distinct keys spread the seed without int
        // overflow.
        long x = seed + key * -7046029254386353131L;
        x = (x ^ x >>> 30) * -4658895280553007687L;
        x = (x ^ x >>> 27) * -7723592293110705685L;
        x ^= x >>> 31;
        // The top 53 bits scaled by 2^-53 give a double in [0, 1).
        return (x >>> 11) * (1.0 / (1L << 53));
    }

    private static final Vec3 UP = new Vec3(0, 1, 0);
    private static final int GOLD = 0xFFF0C2, WHITE = 0xFFFFF4, WIND = 0xD5F5FF;
    private static final double TAU = Math.PI * 2;
    /**
     * Time for the CALIBURN wave fade; its propagation reaches the far end in a sixth of this.
     */
    private static final int CALIBURN_WAVE_TICKS = 12;
    private static final int CALIBURN_SWORD_TICKS = 20;

    private static double clamp(double value, double lo, double hi) {
        return Math.max(lo, Math.min(hi, value));
    }

    private static Vec3 direction(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        // When m_82556_ is under 1.0e-8 a fixed axis is returned instead, so later steps never
        // work from a near-zero vector.
        return d.m_82556_() < 1.0e-8 ? new Vec3(0, 0, 1) : d.m_82541_();
    }

    private static Vec3 side(Vec3 forward) {
        Vec3 s = forward.m_82537_(UP);
        return s.m_82556_() < 1.0e-8 ? new Vec3(1, 0, 0) : s.m_82541_();
    }

    /**
     * Draws one frame into the sink and returns the number of motes emitted.
     */
    public static int draw(Frame f, boolean server, Vec3 camera, Sink sink) {
        // A negative age or non-positive intensity draws nothing and reports zero motes.
        if (f.age < 0 || f.intensity <= 0) return 0;
        Vec3 forward = direction(f.origin, f.end), side = side(forward),
                up = side.m_82537_(forward).m_82541_();
        // CHARGE never fades; EXCALIBUR holds 1 until age 10 then falls to 0 at 30 (age 20 gives
        // 0.5); OPEN spans its lifetime of 8 (age 4 gives 0.5); CALIBURN spans 12 (age 6 gives
        // 0.5).
        double fade = f.kind == Kind.CHARGE ? 1
                : f.kind == Kind.EXCALIBUR ? clamp((30 - f.age) / 20F, 0, 1)
                : clamp(1 - f.age / (f.kind == Kind.CALIBURN ? CALIBURN_WAVE_TICKS : lifetime(f.kind)), 0, 1);
        // Outer translucent shells are toned down in first person.
        double pov = f.firstPerson ? .38 : 1;
        float alpha = (float) (fade * f.intensity);

        switch (f.kind) {
            case CHARGE -> {
                // Gather grows to 1 over 9 ticks on the client and 18 on the server, lengthening
                // and widening both beams from the 0.25 start offset.
                double gather = clamp(f.age / (server ? 18 : 9), 0, 1);
                Vec3 beamTip = f.origin.m_82549_(forward.m_82490_(.25 + gather * 1.35));
                line(sink, f.origin.m_82549_(forward.m_82490_(.25)), beamTip, side, up,
                        .025 + gather * .11, WHITE, (float) (.8 * gather * f.intensity));
                line(sink, f.origin.m_82549_(forward.m_82490_(.25)), beamTip, side, up,
                        .15 + gather * .30, GOLD, (float) (.35 * gather * pov * f.intensity));
                // Swirls spaced a third of a turn apart are added only for near frames: three on
                // the server, two otherwise.
                if (f.near)
                    for (int i = 0; i < (server ? 3 : 2); i++)
                        helix(sink, f.origin.m_82546_(UP.m_82490_(.5)), UP, new Vec3(1, 0, 0),
                                new Vec3(0, 0, 1), 2.0, server ? 1.3 : .9,
                                f.age * .22 + i * TAU / 3, server ? WIND : GOLD, .30F * f.intensity, 16);
            }
            case OPEN -> crescent(sink, f.origin, forward, side, UP,
                    2.5 + f.age * .24, .5 * fade, alpha);
            case CALIBURN -> {
                // The wavefront crosses origin to end over age 0..2 (12/6); the 0.05 floor keeps
                // the beam from being zero-length at age 0.
                double propagation = clamp(f.age / (CALIBURN_WAVE_TICKS / 6.0), .05, 1);
                Vec3 wavefront = f.origin.m_165921_(f.end, propagation);
                line(sink, f.origin, wavefront, side, UP.m_82490_(.28),
                        1.6 * fade, GOLD, (float) (.45 * alpha * pov));
                line(sink, f.origin, wavefront, side, UP.m_82490_(.28),
                        .65 * fade, WHITE, .85F * alpha);
                // The sword only appears for sky frames taller than 2, turned to face the camera's
                // horizontal side.
                if (f.sky && f.height > 2F) sword(sink, f, side(direction(f.origin, camera)));
                ring(sink, f.origin.m_82520_(0, -1.22, 0), Math.min(16, f.age * 2.2),
                        f.near ? .7 : .25, GOLD, alpha * .7F, f.near ? 48 : 24);
                if (f.near) crescent(sink, wavefront, UP, side, forward,
                        2.8 * fade, .35 * fade, alpha);
            }
            case EXCALIBUR -> {
                // Decays with pulse age, e.g. pulseAge 2 gives about 0.37; negative pulse ages
                // count as 0.
                double decay = Math.exp(-Math.max(0, f.pulseAge) * .5);
                // Phase 1 with decay 1 and fade 1 gives 1.1 + 0.15 + 0.30 = 1.55; sqrt(fade) makes
                // the width shrink slower than the alpha.
                double width = (1.1 + f.phase * .15 + decay * .30) * Math.sqrt(fade);
                line(sink, f.origin, f.end, side, up, width * 4.5, GOLD,
                        (float) (.24 * alpha * pov));
                line(sink, f.origin, f.end, side, up, width * 2.1, GOLD, .55F * alpha);
                line(sink, f.origin, f.end, side, up, width * .8, WHITE, .96F * alpha);
                // The WIND strand fades over the first 6 ticks; the two gold strands keep full
                // strength.
                if (f.near)
                    for (int strand = 0; strand < 3; strand++)
                        helix(sink, f.origin, forward, side, up, f.origin.m_82554_(f.end),
                                2.1 + decay * .4, -f.age * .30 + strand * TAU / 3,
                                strand == 0 ? WIND : GOLD, (float) (.55 * alpha *
                                        (strand == 0 ? clamp(1 - f.age / 6F, 0, 1) : 1)), 20);
                // A vertical pillar from origin to origin plus height, drawn with fixed X and Z as
                // its transverse axes.
                if (f.sky && f.height > 2F) {
                    Vec3 tip = f.origin.m_82520_(0, f.height, 0);
                    line(sink, f.origin, tip, new Vec3(1, 0, 0), new Vec3(0, 0, 1),
                            1.1 * Math.sqrt(fade), WHITE, alpha * .68F);
                    line(sink, f.origin, tip, new Vec3(1, 0, 0), new Vec3(0, 0, 1),
                            3.5 * fade, GOLD, (float) (.23 * alpha * pov));
                    if (f.near)
                        for (int ray = 0; ray < 3; ray++)
                            helix(sink, f.origin, UP, new Vec3(1, 0, 0), new Vec3(0, 0, 1),
                                    f.height, 2.6 * fade, ray * TAU / 3 - f.age * .18,
                                    GOLD, alpha * .6F, 24);
                }
                ring(sink, f.origin.m_82520_(0, -1.22, 0), Math.min(24, f.age * 1.4),
                        f.near ? .8 : .3, GOLD, alpha * .55F, f.near ? 32 : 24);
                // Phase 2 adds a burst at the end point: pulseAge 5 gives burst 0.5, radius 1.5 +
                // 4 = 5.5, and a ring of radius 8.25.
                if (f.phase == 2) {
                    float burst = (float) clamp(1 - f.pulseAge / 10F, 0, 1);
                    double radius = 1.5 + Math.min(10, f.pulseAge * .8);
                    ring(sink, f.end.m_82520_(0, -.8, 0), radius * 1.5, .6, GOLD, burst * f.intensity, 32);
                    if (f.near) hemisphere(sink, f.end, forward, side, up, radius, burst * .5F * f.intensity);
                }
            }
        }
        // Geometry above is already emitted; only the motes are skipped once the frame has faded
        // this far.
        if (alpha <= .005F) return 0;

        // Motes are camera-facing quads placed from the frame seed.
        int motes = moteCount(f.kind, server, f.near, f.moteLimit);
        Vec3 viewForward = direction(f.origin, camera),
                viewSide = side(viewForward), viewUp = viewSide.m_82537_(viewForward).m_82541_();
        double motionRadius = server ? 12 : 8;
        for (int i = 0; i < motes; i++) {
            double seed = noise(f.seed, i * 4);
            double angle = noise(f.seed, i * 4 + 1) * TAU;
            // Wraps into [0, 1); CHARGE motes cycle faster (0.075 per tick) than the others
            // (0.045).
            double age = (seed + f.age * (f.kind == Kind.CHARGE ? .075 : .045)) % 1;
            Vec3 p;
            if (f.kind == Kind.CHARGE) {
                // CHARGE motes spiral inward and upward as their age rises, reaching the centre at
                // age 1.
                double radius = motionRadius * (1 - age) * (.35 + noise(f.seed, i * 4 + 2) * .65);
                p = f.origin.m_82520_(Math.cos(angle) * radius,
                        -.6 + age * 1.3 + Math.sin(angle * 3) * (1 - age), Math.sin(angle) * radius);
            } else if (server) {
                double radius = 1 + seed * 2.8;
                // Server motes ride the origin-to-end path at their age fraction, circling it with
                // radius 1 to 3.8.
                p = f.origin.m_165921_(f.end, age)
                        .m_82549_(side.m_82490_(Math.cos(angle + f.age * .15) * radius))
                        .m_82549_(up.m_82490_(Math.sin(angle + f.age * .15) * radius));
            } else {
                double radius = 1 + age * 8;
                p = f.origin.m_82520_(Math.cos(angle) * radius, age * 2,
                        Math.sin(angle) * radius);
            }
            double size = .025 + noise(f.seed, i * 4 + 3) * .065;
            if (f.kind == Kind.CHARGE) size *= .5 + age;
            // Every seventh server mote is WIND; sin(age*PI) fades each mote in and out, reaching
            // 0 at age 0 and near 1.
            panel(sink, p, viewSide.m_82490_(size), viewUp.m_82490_(size * 2.5),
                    i % 7 == 0 && server ? WIND : WHITE,
                    alpha * (float) Math.sin(age * Math.PI), 1);
        }
        return motes;
    }

    /** Giant sword that drops from above, then fades out. */
    private static void sword(Sink s, Frame f, Vec3 side) {
        // Heights above 64 are clipped; blade geometry scales from a 52-unit reference, so length
        // 52 gives scale 1.
        double visibleHeight = Math.min(64, f.height);
        double length = visibleHeight * .82, scale = length / 52.0;
        double floor = Math.min(.2, visibleHeight * .02);
        double fall = clamp(1 - f.age / 6F, 0, 1);
        // The tip eases from high to low over the first 6 ticks: height 20 gives length 16.4,
        // floor 0.2 and offset 3.6 at age 0, settling to 0.2 by age 6.
        Vec3 tip = f.origin.m_82520_(0, floor + (visibleHeight - length - floor) * fall * fall, 0);
        Vec3 guardPos = tip.m_82520_(0, length * .76, 0),
                guard = guardPos.m_82546_(UP.m_82490_(.4 * scale));
        Vec3 thick = side.m_82537_(UP).m_82541_();
        // Smoothstep fade over ages 10..20: age 15 gives 0.5, halving the alpha.
        double dispersal = clamp((f.age - 10F) / 10F, 0, 1);
        dispersal = dispersal * dispersal * (3 - 2 * dispersal);
        float a = (float) ((1 - dispersal) * f.intensity);
        if (a <= .005F) return;

        Vec3 half = side.m_82490_(2.1 * scale), depth = thick.m_82490_(.4 * scale);
        Vec3[] cross = {half, depth, half.m_82490_(-1), depth.m_82490_(-1)};
        // Four blade faces run from a narrow tip (0.025 of the cross-section) out to the full
        // cross at the guard, alternating white and gold.
        for (int i = 0; i < cross.length; i++) {
            Vec3 cutting = cross[i], back = cross[(i + 1) % cross.length];
            s.quad(tip.m_82549_(cutting.m_82490_(.025)), tip.m_82549_(back.m_82490_(.025)), guard.m_82549_(back),
                    guard.m_82549_(cutting), i % 2 == 0 ? WHITE : GOLD, a * .85F, 0);
        }
        s.quad(guard.m_82549_(cross[3]), guard.m_82549_(cross[2]), guard.m_82549_(cross[1]),
                guard.m_82549_(cross[0]), GOLD, a * .85F, 0);
        s.quad(tip.m_82549_(cross[0].m_82490_(.025)), tip.m_82549_(cross[1].m_82490_(.025)),
                tip.m_82549_(cross[2].m_82490_(.025)), tip.m_82549_(cross[3].m_82490_(.025)), WHITE, a * .85F, 0);
        line(s, tip.m_82549_(UP.m_82490_(.2 * scale)), guard, side, thick, .65 * scale, WHITE, a * .98F);
        s.quad(tip.m_82546_(side.m_82490_(.09 * scale)), tip.m_82549_(side.m_82490_(.09 * scale)),
                guard.m_82549_(side.m_82490_(3.1 * scale)), guard.m_82546_(side.m_82490_(3.1 * scale)),
                GOLD, a * .5F, 0);
        // Crossguard, grip box, grip highlight line and pommel are placed at fixed fractions
        // (0.76, 0.95, 0.97) of the blade length above the tip.
        box(s, guardPos, side, thick, 5.2 * scale, .35 * scale, .65 * scale, GOLD, a * .95F);
        double hiltBottom = length * .76, hiltTop = length * .95;
        box(s, tip.m_82520_(0, (hiltBottom + hiltTop) * .5, 0), side, thick, .65 * scale,
                (hiltTop - hiltBottom) * .5, .65 * scale, GOLD, a * .95F);
        line(s, tip.m_82520_(0, hiltBottom, 0), tip.m_82520_(0, hiltTop, 0), side, thick,
                .22 * scale, WHITE, a * .9F);
        box(s, tip.m_82520_(0, length * .97, 0), side, thick, .9 * scale,
                length * .028, .9 * scale, WHITE, a * .95F);
    }

    /**
     * Six faces of a box centred on c with half-extents x along side, y along UP and z along
     * thick.
     */
    private static void box(Sink s, Vec3 c, Vec3 side, Vec3 thick, double x, double y, double z,
                            int color, float alpha) {
        Vec3 ex = side.m_82490_(x), ey = UP.m_82490_(y), ez = thick.m_82490_(z);
        Vec3 a = c.m_82546_(ex).m_82546_(ey).m_82546_(ez), b = c.m_82549_(ex).m_82546_(ey).m_82546_(ez),
                d = c.m_82549_(ex).m_82549_(ey).m_82546_(ez), e = c.m_82546_(ex).m_82549_(ey).m_82546_(ez),
                f = c.m_82546_(ex).m_82546_(ey).m_82549_(ez), g = c.m_82549_(ex).m_82546_(ey).m_82549_(ez),
                h = c.m_82549_(ex).m_82549_(ey).m_82549_(ez), i = c.m_82546_(ex).m_82549_(ey).m_82549_(ez);
        s.quad(a, b, d, e, color, alpha, 0); s.quad(g, f, i, h, color, alpha, 0);
        s.quad(f, a, e, i, color, alpha, 0); s.quad(b, g, h, d, color, alpha, 0);
        s.quad(e, d, h, i, color, alpha, 0); s.quad(f, g, b, a, color, alpha, 0);
    }

    /**
     * Two crossed quads, one per transverse axis, so the beam shows from more than one angle; the
     * far end narrows to 0.85 of w.
     */
    private static void line(Sink s, Vec3 a, Vec3 b, Vec3 side, Vec3 up, double w,
                             int color, float alpha) {
        for (Vec3 transverse : new Vec3[] {side, up}) {
            Vec3 offset = transverse.m_82490_(w);
            s.quad(a.m_82546_(offset), a.m_82549_(offset), b.m_82549_(offset.m_82490_(.85)),
                    b.m_82546_(offset.m_82490_(.85)), color, alpha, 2);
        }
    }

    /** A camera-facing quad for one mote. */
    private static void panel(Sink sink, Vec3 center, Vec3 horizontal, Vec3 vertical,
                              int color, float alpha, int sprite) {
        sink.quad(center.m_82546_(horizontal).m_82546_(vertical),
                center.m_82549_(horizontal).m_82546_(vertical),
                center.m_82549_(horizontal).m_82549_(vertical),
                center.m_82546_(horizontal).m_82549_(vertical), color, alpha, sprite);
    }

    /**
     * A flat annulus around c, spanning radius to radius + width in segments; radii under 0.05
     * draw nothing.
     */
    private static void ring(Sink s, Vec3 c, double radius, double width, int color,
                             float alpha, int segments) {
        if (radius < .05) return;
        for (int i = 0; i < segments; i++) {
            double a = TAU * i / segments, b = TAU * (i + 1) / segments;
            s.quad(c.m_82520_(Math.cos(a) * radius, 0, Math.sin(a) * radius),
                    c.m_82520_(Math.cos(a) * (radius + width), 0, Math.sin(a) * (radius + width)),
                    c.m_82520_(Math.cos(b) * (radius + width), 0, Math.sin(b) * (radius + width)),
                    c.m_82520_(Math.cos(b) * radius, 0, Math.sin(b) * radius), color, alpha, 0);
        }
    }

    /**
     * Spans 3.8 radians centred on forward; sin weighting makes the middle segments brightest and
     * the tips dimmest.
     */
    private static void crescent(Sink s, Vec3 center, Vec3 forward, Vec3 side, Vec3 up,
                                 double radius, double width, float alpha) {
        int segments = 32;
        for (int i = 0; i < segments; i++) {
            double a0 = -1.9 + 3.8 * i / segments, a1 = -1.9 + 3.8 * (i + 1) / segments;
            Vec3 p0 = forward.m_82490_(Math.cos(a0)).m_82549_(side.m_82490_(Math.sin(a0))),
                    p1 = forward.m_82490_(Math.cos(a1)).m_82549_(side.m_82490_(Math.sin(a1)));
            s.quad(center.m_82549_(p0.m_82490_(radius)), center.m_82549_(p0.m_82490_(radius + width)),
                    center.m_82549_(p1.m_82490_(radius + width)), center.m_82549_(p1.m_82490_(radius)), WHITE,
                    alpha * (float) Math.sin((i + .5) * Math.PI / segments), 0);
        }
    }

    /**
     * Winds 1.6 turns over length; each ribbon is 0.24 wide along side, and its alpha peaks
     * mid-length and falls toward both ends.
     */
    private static void helix(Sink s, Vec3 start, Vec3 axis, Vec3 side, Vec3 up, double length,
                              double radius, double phase, int color, float alpha, int segments) {
        for (int i = 0; i < segments; i++) {
            double t0 = (double) i / segments, t1 = (double) (i + 1) / segments;
            Vec3 p0 = start.m_82549_(axis.m_82490_(t0 * length))
                    .m_82549_(side.m_82490_(Math.cos(t0 * TAU * 1.6 + phase) * radius))
                    .m_82549_(up.m_82490_(Math.sin(t0 * TAU * 1.6 + phase) * radius)),
                    p1 = start.m_82549_(axis.m_82490_(t1 * length))
                            .m_82549_(side.m_82490_(Math.cos(t1 * TAU * 1.6 + phase) * radius))
                            .m_82549_(up.m_82490_(Math.sin(t1 * TAU * 1.6 + phase) * radius));
            Vec3 width = side.m_82490_(.12);
            s.quad(p0.m_82546_(width), p0.m_82549_(width), p1.m_82549_(width), p1.m_82546_(width),
                    color, alpha * (float) Math.sin(Math.PI * (t0 + t1) * .5), 0);
        }
    }

    /**
     * Two bands of 16 segments, covering elevations 0 to PI/4 and PI/4 to PI/2, gold then white.
     */
    private static void hemisphere(Sink s, Vec3 c, Vec3 x, Vec3 y, Vec3 z, double r, float alpha) {
        for (int ring = 0; ring < 2; ring++) for (int i = 0; i < 16; i++) {
            double a0 = TAU * i / 16, a1 = TAU * (i + 1) / 16,
                    h0 = Math.PI * ring / 4, h1 = Math.PI * (ring + 1) / 4;
            s.quad(dome(c, x, y, z, r, a0, h0), dome(c, x, y, z, r, a1, h0),
                    dome(c, x, y, z, r, a1, h1), dome(c, x, y, z, r, a0, h1),
                    ring % 2 == 0 ? GOLD : WHITE, alpha * .35F, 0);
        }
    }

    /**
     * x carries the height term sin(h)*r, while y and z carry the circle scaled by cos(h).
     */
    private static Vec3 dome(Vec3 c, Vec3 x, Vec3 y, Vec3 z, double r, double a, double h) {
        return c.m_82549_(x.m_82490_(Math.sin(h) * r)).m_82549_(y.m_82490_(Math.cos(a) * Math.cos(h) * r))
                .m_82549_(z.m_82490_(Math.sin(a) * Math.cos(h) * r));
    }

    /** Receives the generated quads one at a time. */
    @FunctionalInterface
    public interface Sink {
        /**
         * Corners in winding order, a packed RGB colour, alpha, and a sprite index; this code
         * passes 0 for shells, 1 for motes and 2 for lines.
         */
        void quad(Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, float alpha, int sprite);
    }
}
