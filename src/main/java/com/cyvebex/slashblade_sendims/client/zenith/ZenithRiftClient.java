package com.cyvebex.slashblade_sendims.client.zenith;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.client.performance.IrisShadowPass;
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import com.cyvebex.slashblade_sendims.network.ZenithRiftPacket;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Client-only Zenith Rift state and world rendering of its slash ribbons.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class ZenithRiftClient {

    private static final int MAX_RIFTS = 4;
    /** Slashes per rift. */
    private static final int SLASH_COUNT = 160;
    private static final ResourceLocation SLASH_TEXTURE = SenDims.prefix("zenith_rift/slash");

    private static final LinkedHashMap<Long, Rift> RIFTS = new LinkedHashMap<>();
    private static final LinkedHashMap<Long, Rift> CUTS = new LinkedHashMap<>();
    private static final int MAX_CUTS = 24;
    private static final int CUT_LIFE = 9;

    private ZenithRiftClient() {}

    /** A single slash blade, origin-anchored and stamped once at cast time. */
    record Slash(
            double x, double y, double z,
            double dx, double dy, double dz,   // unit blade direction
            double length, double width,
            int spawn,                          // tick when the cut line begins to draw
            int life) {

        /** 0..1 growth of the cut line across two ticks. */
        float grow(double t) {
            // Negative before spawn and above 1 after two ticks, both clamped by smooth, so the
            // line is fully drawn two ticks after spawn.
            return (float) ZenithRiftClient.smooth((t - spawn) / 2.0);
        }

        /** Full brightness, then fade to nothing; slashes alive at tick 40 hold until tick 60. */
        float brightness(double t) {
            double age = t - spawn;
            if (age < 0.0) return 0f;
            if (t >= 40.0) {
                // Only frozen slashes stay visible past tick 40, and none past tick 60.
                if (t >= 60.0 || !frozen()) return 0f;
                // Freezing uses the age at tick 40, so a frozen slash keeps a constant brightness,
                // boosted by 1.25 and capped at 1.3.
                age = 40 - spawn; // hold the value reached at tick 40
                return (float) Math.min(1.3, fade(age) * 1.25);
            }
            return (float) fade(age);
        }

        /** Whether the slash is still alive at tick 40. */
        boolean frozen() {
            // Strict bounds: a slash spawned at tick 36 with life 4 ends exactly at 40 and is not
            // frozen, while a life of 5 holds it through tick 60.
            return spawn < 40 && spawn + life > 40;
        }

        private double fade(double age) {
            if (age >= life) return 0.0;
            // The last two ticks of life ramp linearly to zero; for a life of 4, ages 0 to 2 are
            // full and age 3 gives 0.5.
            return Math.min(1.0, (life - age) / 2.0);
        }

        /** Length to draw: growth stops at tick 40. */
        double grownAt(double t) {
            return t >= 40.0 ? grow(40.0) : grow(t);
        }
    }

    static final class Rift {
        final long id;
        final ClientLevel level;
        final int caster;
        final Vec3 origin;
        final float radius;
        final long seed;
        final Slash[] slashes;
        final boolean cut;
        int age;
        boolean ended;

        Rift(ZenithRiftPacket packet, ClientLevel level) {
            this.cut = packet.stage() == ZenithRiftPacket.Stage.CUT;
            this.id = packet.id();
            this.level = level;
            this.caster = packet.caster();
            this.origin = new Vec3(packet.x(), packet.y(), packet.z());
            this.radius = packet.radius();
            this.seed = packet.seed();
            this.slashes = cut ? cutSlashes(origin, seed) : slashes(origin, radius, seed);
        }

        /** Continuous elapsed time for a render frame: logical tick plus partial tick. */
        double time(float partialTick) {
            return age + partialTick;
        }

        boolean finished() {
            // A normal rift lives 90 ticks, which is longer than its 60-tick draw window and the
            // 82-tick FOV lock.
            return ended || age >= (cut ? CUT_LIFE : 90);
        }

        /** Whether the given render time is inside this rift's drawable window. */
        boolean drawing(double t) {
            // Normal rifts draw from tick 8, the first slash spawn, to tick 60, the end of the
            // frozen hold; cuts draw for their whole life.
            return cut ? t < CUT_LIFE : t >= 8.0 && t < 60.0;
        }
    }

    /** Three-slash cut burst. */
    private static Slash[] cutSlashes(Vec3 origin, long seed) {
        // Each stage XORs the seed with its own constant, so the cut and the slash field draw
        // different random streams from the same seed.
        Random random = new Random(seed ^ 0x6A09E667F3BCC909L);
        Slash[] out = new Slash[3];
        double baseYaw = random.nextDouble() * Math.PI;
        for (int i = 0; i < out.length; i++) {
            double length = 4.5 + random.nextDouble() * 3.0;
            // Three yaws spread around a shared base angle, not three random blades.
            double yaw = baseYaw + i * Math.PI / 3.0 + (random.nextDouble() - 0.5) * 0.4;
            double pitch = (random.nextDouble() - 0.5) * Math.toRadians(100.0);
            double dx = Math.cos(yaw) * Math.cos(pitch);
            double dy = Math.sin(pitch);
            double dz = Math.sin(yaw) * Math.cos(pitch);
            double cx = origin.f_82479_ + (random.nextDouble() - 0.5) * 0.8;
            double cy = origin.f_82480_ + (random.nextDouble() - 0.5) * 0.8;
            double cz = origin.f_82481_ + (random.nextDouble() - 0.5) * 0.8;
            out[i] = new Slash(
                    cx - dx * length * 0.5, cy - dy * length * 0.5, cz - dz * length * 0.5,
                    dx, dy, dz, length, 0.10 + random.nextDouble() * 0.08,
                    i == 2 ? 1 : 0, 5 + random.nextInt(2));
        }
        return out;
    }

    /**
     * Origin-anchored slash field. Every quantity is a pure function of the seed, so the
     * same rift produces the same slashes on every client.
     */
    private static Slash[] slashes(Vec3 origin, float radius, long seed) {
        Random random = new Random(seed ^ 0x2F6B1D7C93A5E48BL);
        Slash[] out = new Slash[SLASH_COUNT];
        int span = 32;

        for (int i = 0; i < SLASH_COUNT; i++) {
            // Area-uniform over the disc.
            double r = radius * 0.85 * Math.sqrt(random.nextDouble());
            double a = random.nextDouble() * Math.PI * 2.0;
            double length = 14.0 + random.nextDouble() * 16.0;
            double yaw = random.nextDouble() * Math.PI * 2.0;
            double pitch = (random.nextDouble() - 0.5) * Math.toRadians(120.0);
            double dx = Math.cos(yaw) * Math.cos(pitch);
            double dy = Math.sin(pitch);
            double dz = Math.sin(yaw) * Math.cos(pitch);
            double cx = origin.f_82479_ + Math.cos(a) * r;
            double cy = origin.f_82480_ + 1.0 + (random.nextDouble() - 0.5) * 8.0;
            double cz = origin.f_82481_ + Math.sin(a) * r;

            // Spawn ticks are spread evenly from tick 8 across the span.
            int spawn = 8 + (int) ((long) i * span / SLASH_COUNT);
            int life = 4 + random.nextInt(5);
            // The stored point is the blade's start, half a length before its centre, so growth
            // extends from one end.
            out[i] = new Slash(cx - dx * length * 0.5, cy - dy * length * 0.5, cz - dz * length * 0.5,
                    dx, dy, dz, length, 0.08 + random.nextDouble() * 0.17, spawn, life);
        }
        return out;
    }

    public static void accept(ZenithRiftPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Ignore packets for any dimension other than the current one.
        if (level == null || !level.m_46472_().m_135782_().equals(packet.dimension())) return;

        if (packet.stage() == ZenithRiftPacket.Stage.END) {
            Rift rift = RIFTS.get(packet.id());
            if (rift != null) {
                rift.ended = true;
                ZenithRiftScreen.stop(rift);
            }
            return;
        }
        // END is handled before the config check so a rift already running still stops after the
        // effect is turned off.
        if (!SenDimsConfig.ZENITH_ENABLED.get()) return;

        if (packet.stage() == ZenithRiftPacket.Stage.CUT) {
            // If the id already exists the packet is ignored, so a duplicate does not restart the
            // burst.
            if (CUTS.containsKey(packet.id())) return;
            // LinkedHashMap keeps insertion order, so the first value is the oldest and is evicted
            // first.
            while (CUTS.size() >= MAX_CUTS) {
                Iterator<Rift> oldest = CUTS.values().iterator();
                oldest.next();
                oldest.remove();
            }
            CUTS.put(packet.id(), new Rift(packet, level));
            return;
        }

        if (RIFTS.containsKey(packet.id())) return; // a duplicated begin must not reset the rift
        while (RIFTS.size() >= MAX_RIFTS) {
            Iterator<Rift> oldest = RIFTS.values().iterator();
            // An evicted rift must also stop its screen effect, otherwise the post-process would
            // keep a reference to a dropped rift.
            ZenithRiftScreen.stop(oldest.next());
            oldest.remove();
        }
        Rift rift = new Rift(packet, level);
        RIFTS.put(rift.id, rift);
        if (SenDimsConfig.ZENITH_SCREEN_EFFECTS.get()) ZenithRiftScreen.start(rift);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (RIFTS.isEmpty() && CUTS.isEmpty()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Rifts do not age while the game is paused.
        if (minecraft.m_91104_()) return;

        // Increments age and tests it in one pass; cuts have no screen effect to stop.
        CUTS.values().removeIf(cut -> ++cut.age >= CUT_LIFE || cut.level != minecraft.f_91073_);

        Iterator<Rift> iterator = RIFTS.values().iterator();
        while (iterator.hasNext()) {
            Rift rift = iterator.next();
            rift.age++;

            // The level identity check drops rifts when the client changes world, since a new
            // ClientLevel is created.
            if (rift.finished() || rift.level != minecraft.f_91073_) {
                // Finished, or belongs to a level we have left.
                ZenithRiftScreen.stop(rift);
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        RIFTS.clear();
        CUTS.clear();
        ZenithRiftScreen.stop(null);
    }

    @SubscribeEvent
    public static void fov(ComputeFovModifierEvent event) {
        if (RIFTS.isEmpty()) return;
        int self = event.getPlayer().m_19879_();
        for (Rift rift : RIFTS.values()) {
            // While its own rift is under 82 ticks old, the caster's FOV modifier is pinned to
            // 1.0, cancelling speed-based zoom.
            if (!rift.ended && rift.caster == self && rift.age < 82) {
                event.setNewFovModifier(1.0F);
                return;
            }
        }
    }

    /** Active rifts for the post-process pass. */
    static Iterable<Rift> rifts() {
        return RIFTS.values();
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // Iris shadow pass: never draw the rift into the shadow map.
        if (IrisShadowPass.isActive()) return;

        // The post-process effect needs the camera projection even on frames that draw
        // no slashes, so record it before the early-outs below.
        ZenithRiftScreen.captureCamera(event.getProjectionMatrix(),
                event.getPoseStack().m_85850_().m_252922_(), event.getCamera().m_90583_());
        ZenithRiftScreen.render(event.getPartialTick());

        if (RIFTS.isEmpty() && CUTS.isEmpty()) return;
        if (!SenDimsConfig.ZENITH_ENABLED.get()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || !ensureResources()) return;

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack poses = event.getPoseStack();
        Matrix4f pose = poses.m_85850_().m_252922_();
        Matrix3f normal = poses.m_85850_().m_252943_();
        float partialTick = event.getPartialTick();

        Slashes slashes = new Slashes(event, pose, normal, camera, partialTick);
        for (Rift rift : RIFTS.values()) slashes.draw(rift);
        for (Rift rift : CUTS.values()) slashes.draw(rift);
        // Flush only if some rift opened the buffer; draw opens it lazily.
        if (slashes.out != null) buffers.m_109912_(slashType);
    }

    private static final class Slashes {
        final RenderLevelStageEvent event;
        final Matrix4f pose;
        final Matrix3f normal;
        final Vec3 camera;
        final float partialTick;
        VertexConsumer out;

        Slashes(RenderLevelStageEvent event, Matrix4f pose, Matrix3f normal,
                Vec3 camera, float partialTick) {
            this.event = event;
            this.pose = pose;
            this.normal = normal;
            this.camera = camera;
            this.partialTick = partialTick;
        }

        void draw(Rift rift) {
            // Removal happens on the client tick, so a render frame can still see a rift
            // whose end packet has arrived; skip it here.
            if (rift.ended || rift.level != Minecraft.m_91087_().f_91073_) return;
            double t = rift.time(partialTick);
            if (!rift.drawing(t)) return;
            // Culling box pads 8 blocks sideways, covering the 0.85-radius disc plus half of a
            // blade up to 30 blocks long only partly; height spans -12 to +14 around the origin.
            double r = rift.radius + 8.0;
            AABB bounds = new AABB(
                    rift.origin.f_82479_ - r, rift.origin.f_82480_ - 12.0, rift.origin.f_82481_ - r,
                    rift.origin.f_82479_ + r, rift.origin.f_82480_ + 14.0, rift.origin.f_82481_ + r);
            if (!event.getFrustum().m_113029_(bounds)) return;
            // The buffer is fetched only once a rift passes the culling checks, so frames with
            // nothing visible never start a batch.
            if (out == null) out = buffers.m_6299_(slashType);
            for (Slash slash : rift.slashes) {
                float light = slash.brightness(t);
                if (light <= 0.01F) continue;
                float grow = (float) slash.grownAt(t);
                // A wide dim halo first, then the bright core on top.
                ribbon(out, pose, normal, slash, grow, light * 0.3f, 3.2, camera);
                ribbon(out, pose, normal, slash, grow, light, 1.0, camera);
            }
        }
    }

    /**
     * One blade. It spans 3D space from the slash's origin point (so it is anchored where it
     * was cast), and is widened perpendicular to the view direction so it never collapses to
     * a hair-line edge-on. The quad is emitted with both windings so it shows from either side.
     */
    private static void ribbon(VertexConsumer out, Matrix4f pose, Matrix3f normal, Slash slash,
                               float grow, float light, double widthScale, Vec3 camera) {
        double length = slash.length * grow;
        // A blade shorter than 0.05 is skipped, which also covers the zero length from grow before
        // spawn.
        if (length < 0.05) return;

        // Camera-relative endpoints keep float precision.
        double ax = slash.x - camera.f_82479_;
        double ay = slash.y - camera.f_82480_;
        double az = slash.z - camera.f_82481_;
        double bx = ax + slash.dx * length;
        double by = ay + slash.dy * length;
        double bz = az + slash.dz * length;

        // Widen perpendicular to both the blade and the direction from the camera to its
        // midpoint, so the ribbon always presents a face to the camera.
        double mx = (ax + bx) * 0.5;
        double my = (ay + by) * 0.5;
        double mz = (az + bz) * 0.5;
        // Cross product of the blade direction with the camera-to-midpoint vector; it is zero when
        // the blade points at the camera, which the sl check skips.
        double sx = slash.dy * mz - slash.dz * my;
        double sy = slash.dz * mx - slash.dx * mz;
        double sz = slash.dx * my - slash.dy * mx;
        double sl = Math.sqrt(sx * sx + sy * sy + sz * sz);
        if (sl < 1.0e-6) return;
        // Dividing by sl normalises the side vector; dimmer blades narrow to 60% of full width at
        // zero light.
        double half = slash.width * widthScale * (0.6 + 0.4 * Math.min(1f, light)) * 0.5 / sl;
        sx *= half;
        sy *= half;
        sz *= half;

        // The normal points back toward the camera.
        float nx = (float) -mx;
        float ny = (float) -my;
        float nz = (float) -mz;
        // U runs to grow rather than 1, so a half-grown blade shows only the first half of the
        // tapered texture.
        float u1 = grow;

        // Brightness goes into both colour and alpha.
        int c = Mth.m_14045_((int) (light * 255.0f), 0, 255);
        vertex(out, pose, normal, ax + sx, ay + sy, az + sz, 0.0f, 0.0f, c, nx, ny, nz);
        vertex(out, pose, normal, bx + sx, by + sy, bz + sz, u1, 0.0f, c, nx, ny, nz);
        vertex(out, pose, normal, bx - sx, by - sy, bz - sz, u1, 1.0f, c, nx, ny, nz);
        vertex(out, pose, normal, ax - sx, ay - sy, az - sz, 0.0f, 1.0f, c, nx, ny, nz);
        // The second four vertices repeat the quad in reverse winding so back-face culling never
        // hides it.
        vertex(out, pose, normal, ax - sx, ay - sy, az - sz, 0.0f, 1.0f, c, nx, ny, nz);
        vertex(out, pose, normal, bx - sx, by - sy, bz - sz, u1, 1.0f, c, nx, ny, nz);
        vertex(out, pose, normal, bx + sx, by + sy, bz + sz, u1, 0.0f, c, nx, ny, nz);
        vertex(out, pose, normal, ax + sx, ay + sy, az + sz, 0.0f, 0.0f, c, nx, ny, nz);
    }

    private static void vertex(VertexConsumer out, Matrix4f pose, Matrix3f normal,
                               double x, double y, double z, float u, float v,
                               int c, float nx, float ny, float nz) {
        out.m_252986_(pose, (float) x, (float) y, (float) z)
                .m_6122_(c, c, c, c)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                // Full-bright lightmap.
                .m_85969_(0x00F000F0)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }

    private static MultiBufferSource.BufferSource buffers;
    private static RenderType slashType;
    private static boolean textureReady;
    private static boolean failed;

    private static boolean ensureResources() {
        // Texture setup happens once; after one failure it is never retried this session.
        if (textureReady) return true;
        if (failed) return false;
        try {
            // Soft white cut line: a bright core over an edge that falls off to transparent,
            // tapered at both ends of the strip.
            int w = 128;
            int h = 32;
            NativeImage image = new NativeImage(w, h, false);
            Random random = new Random(0x51A5L);
            for (int x = 0; x < w; x++) {
                double u = (x + 0.5) / w;
                // Fades in over the first 10% of the strip and out over the last 4%, giving an
                // asymmetric taper.
                double taper = smooth(u / 0.10) * smooth((1.0 - u) / 0.04);
                double grain = 0.85 + 0.15 * random.nextDouble();
                for (int y = 0; y < h; y++) {
                    double v = ((y + 0.5) / h - 0.5) * 2.0;
                    // Narrow gaussian core with a wider, dimmer edge; at v = 0.5 the core is near
                    // zero while the edge is about 0.2.
                    double core = Math.exp(-v * v / 0.012);
                    double edge = Math.exp(-v * v / 0.18) * 0.75;
                    double k = taper * grain;
                    // A near-white blade with only a faint cold tint at the edge.
                    int r = clamp255(k * (core * 1.00 + edge * 0.35));
                    int g = clamp255(k * (core * 1.00 + edge * 0.55));
                    int b = clamp255(k * (core * 1.00 + edge * 1.00));
                    int fa = clamp255(k * Math.max(core, edge));
                    // Packed as ABGR, the byte order NativeImage expects for RGBA pixels.
                    image.m_84988_(x, y, (fa << 24) | (b << 16) | (g << 8) | r);
                }
            }
            Minecraft.m_91087_().m_91097_().m_118495_(SLASH_TEXTURE, new DynamicTexture(image));
            slashType = RenderType.m_110488_(SLASH_TEXTURE);
            // A private buffer source with a 64 KiB builder for the slash type, so the slashes are
            // flushed on demand independently of the main buffers.
            buffers = MultiBufferSource.m_109900_(Map.of(slashType, new BufferBuilder(1 << 16)), new BufferBuilder(256));
            textureReady = true;
            return true;
        } catch (RuntimeException error) {
            failed = true;
            SenDims.LOGGER.warn("True Judgement Cut slash texture failed; world slashes are disabled for this session", error);
            return false;
        }
    }

    private static int clamp255(double value) {
        return Mth.m_14045_((int) Math.round(value * 255.0), 0, 255);
    }

    /** GLSL {@code smoothstep} on [0, 1]. */
    static double smooth(double x) {
        // Input is clamped first, so values outside [0, 1] map to 0 or 1.
        x = Mth.m_14008_(x, 0.0, 1.0);
        return x * x * (3.0 - 2.0 * x);
    }
}
