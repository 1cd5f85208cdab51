/*
 * Draws a full-screen post effect over the finished frame for the one active rift, driven by the
 * rift's clock `t` in seconds. `start` seeds all random choices, and `captureCamera` must supply
 * the matrices that `projectWorld` uses. `render` then calls `draw` once per frame, and `draw`
 * picks a phase by `t`. Before 40 it grades a fresh copy of the frame. From 40 to 60 it grades a
 * frozen copy, baking a crack and cuts once. From 60 on, the graded frame is split along the cuts
 * and redrawn as moving shards. All state is static and shared by these calls, and `stop` or any
 * exception clears it.
 */
package com.cyvebex.slashblade_sendims.client.zenith;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;

/**
 * Screen-space part of the True Judgement Cut, drawn over the finished frame.
 *
 * <ul>
 *   <li>0–40: the live frame is copied every frame and graded (darken,
 *       desaturate, cold tint), with the slashes projected onto it as
 *       lines.</li>
 *   <li>40–60: the frame is frozen; the slash segments of that moment are
 *       baked into a fixed crack and the grading strengthens.</li>
 *   <li>54–59: cuts grow outwards across the frozen frame.</li>
 *   <li>60–80: the processed frame is split along the cuts into convex
 *       shards that drift, spin, fall and fade.</li>
 *   <li>From 40 and from 60: decaying white flashes.</li>
 *   <li>At 90 the effect stops.</li>
 * </ul>
 *
 * <p>Line data reaches the shader as a 64×2 RGBA32F texture: the first row
 * holds each line's endpoints, the second its parameters.</p>
 */
public final class ZenithRiftScreen
{
    /** Most cuts built for the crack and the shatter. */
    private static final int MAX_CUTS = 24;
    /** Fewest cuts; random ones fill up to this count. */
    private static final int MIN_CUTS = 10;
    /** Lines the shader's line texture holds. */
    private static final int MAX_LINES = 64;
    /** What the GPU line buffer can hold across the crack and current blade. */
    private static final int MAX_WORLD_SEGMENTS = MAX_LINES - MAX_CUTS;
    /**
     * Two texel rows per line: row 0 holds the endpoints, row 1 the four parameters.
     */
    private static final int LINE_TEXTURE_HEIGHT = 2;

    /** Scar age (seconds) at which the crack-through frozen frame begins. */
    private static final double CRACK_START = 54.0;
    /** How long the crack takes to reach every broken tip. */
    private static final double CRACK_TIME = 5.0;
    /** Upper bound on the number of shards. */
    private static final int MAX_SHARDS = 400;

    /**
     * Smallest clip-space w a segment end may keep; anything nearer the camera is clipped back to
     * it.
     */
    private static final float NEAR_W = 0.05F;

    /** The active scar; cleared the moment the stage ends. */
    private static ZenithRiftClient.Rift rift;

    /** Seeded once per rift at start. */
    private static final float[] RANDOM_X = new float[MAX_CUTS];
    /**
     * The same layout as `RANDOM_X`: the seeded y origin of each random cut, in 0.12..0.88 screen
     * UV.
     */
    private static final float[] RANDOM_Y = new float[MAX_CUTS];
    /**
     * Seeded direction of each random cut, in radians over 0..π; the direction is turned into UV
     * only when the cut is built.
     */
    private static final float[] RANDOM_ANGLE = new float[MAX_CUTS];
    /**
     * Signed per-cut parameter, 0.002..0.0055 in size, scaled by crack growth before it is
     * uploaded.
     */
    private static final float[] CUT_AMP = new float[MAX_CUTS];

    /**
     * Cut origin in screen UV; `CUT_DX` and `CUT_DY` hold the unnormalised direction, and `split`
     * uses the same line for slicing.
     */
    private static final float[] CUT_X = new float[MAX_CUTS];
    private static final float[] CUT_Y = new float[MAX_CUTS];
    private static final float[] CUT_DX = new float[MAX_CUTS];
    private static final float[] CUT_DY = new float[MAX_CUTS];
    /**
     * Four floats per cut: the two points where its infinite line meets the UV square.
     */
    private static final float[] CUT_ENDS = new float[MAX_CUTS * 4];
    /**
     * Number of valid entries in the cut arrays; `addCut` keeps it at or below `MAX_CUTS`.
     */
    private static int cutCount = 0;

    /** Segments baked from the t=40 slash state, redrawn as a fixed crack. */
    private static final float[] FROZEN_SEGMENTS = new float[MAX_WORLD_SEGMENTS * 8];
    /**
     * Count of baked segments, at most `MAX_WORLD_SEGMENTS`, each eight floats in the same row
     * layout as the line texture.
     */
    private static int frozenSegmentCount = 0;
    /** Segments projected each frame while the world still moves. */
    private static final float[] LIVE_SEGMENTS = new float[MAX_WORLD_SEGMENTS * 8];

    /**
     * GL texture name, with -1 meaning not yet created.
     */
    private static int lineTexture = -1;
    /** Direct buffer; both horizontal pixel rows must be cleared every draw. */
    private static FloatBuffer lineData;
    /** One row reused while filling the line data. */
    private static final float[] ROW = new float[8];
    /**
     * Set once per rift by `freezeFrame`; it stops the live copy and keeps the crack and cuts from
     * being rebuilt.
     */
    private static boolean frozenTaken = false;
    /**
     * True once `processed` holds the graded frame that the shatter cuts up.
     */
    private static boolean processedReady = false;

    /** Convex pieces of the broken frame, drifting outwards from its centre. */
    private static final float[] SHARD_X = new float[32];
    /**
     * Scratch vertex buffers filled by `transform`; a shard's vertices beyond 32 are not drawn.
     */
    private static final float[] SHARD_Y = new float[32];
    /**
     * Null until the first shatter frame builds it; `start` and `stop` reset it to null.
     */
    private static List<Shard> shards;

    /**
     * Copies of the camera matrices from `captureCamera`, read by `projectWorld`.
     */
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4f VIEW = new Matrix4f();
    /**
     * Scratch vectors reused for the two ends of each projected slash.
     */
    private static final Vector4f CLIP_A = new Vector4f();
    private static final Vector4f CLIP_B = new Vector4f();
    /**
     * Camera position subtracted from slash points before the view transform.
     */
    private static Vec3 camera = Vec3.f_82478_;

    /**
     * Receives the live frame each frame until the freeze; `freezeFrame` swaps it with `frozen`.
     */
    private static TextureTarget copy;
    private static TextureTarget frozen;
    /** The cracked frozen frame, ready for the shatter to chop into pieces. */
    private static TextureTarget processed;

    /**
     * Set after any runtime failure in `draw`; nothing here clears it, so the effect stays off
     * afterwards.
     */
    private static boolean failed;

    /** Convex screen-space piece around {@link #cx},{@link #cy}. */
    private record Shard(float[] xs, float[] ys, float cx, float cy,
                         float dirX, float dirY, float speed, float spin,
                         float gravity)
    {
    }

    private ZenithRiftScreen()
    {
    }

    // ------------------------------------------------------------ lifecycle

    static void start(final ZenithRiftClient.Rift what)
    {
        // Resets all per-rift state. The render targets are kept for reuse, and `ensure` resizes
        // them if needed.
        rift = what;
        frozenTaken = false;
        processedReady = false;
        frozenSegmentCount = 0;
        cutCount = 0;
        shards = null;

        // Everything that involves chance is decided once, up front, so the
        // freeze looks the same at 30 FPS and at 240 of them.
        final Random random = new Random(what.seed ^ 0x7c3a9e15d2b4f681L);
        for (int i = 0; i < MAX_CUTS; i++)
        {
            // Keeps random cut origins in 0.12..0.88, away from the screen edges.
            RANDOM_X[i] = 0.12F + random.nextFloat() * 0.76F;
            RANDOM_Y[i] = 0.12F + random.nextFloat() * 0.76F;
            RANDOM_ANGLE[i] = random.nextFloat() * (float) Math.PI;
            // The size is 0.002..0.0055, and the sign is chosen by a coin flip.
            CUT_AMP[i] = (0.002F + random.nextFloat() * 0.0035F)
                * (random.nextBoolean() ? 1.0F : -1.0F);
        }
    }

    static void stop(final ZenithRiftClient.Rift what)
    {
        // A stop for some other rift is ignored; null means stop whatever is active.
        if (what != null && what != rift) return;

        rift = null;
        shards = null;
        frozenTaken = false;
        processedReady = false;

        // GL objects may only be released on the render thread. Off it, the targets stay
        // referenced and are reused or released by a later stop.
        if (!RenderSystem.isOnRenderThread()) return;
        if (copy != null) copy.m_83930_();
        if (frozen != null) frozen.m_83930_();
        if (processed != null) processed.m_83930_();
        copy = null;
        frozen = null;
        processed = null;
    }

    static void captureCamera(final Matrix4f projection, final Matrix4f view, final Vec3 position)
    {
        // `set` copies the values, so the caller may change its own matrices afterwards.
        PROJECTION.set(projection);
        VIEW.set(view);
        camera = position;
    }

    public static boolean active()
    {
        // True from `start` until any `stop`.
        return rift != null;
    }

    // ------------------------------------------------------------ pipeline

    /** Called once per frame. */
    public static void render(final float partialTick)
    {
        if (rift == null) return;

        final Minecraft mc = Minecraft.m_91087_();
        final ShaderInstance shader = ZenithRiftShaders.screen;
        // Any missing prerequisite, an earlier failure, a rift in another level, or the config
        // turning the effect off ends it through `stop`.
        if (mc.f_91073_ == null || failed || shader == null
            || rift.ended || rift.level != mc.f_91073_
            || !SenDimsConfig.ZENITH_ENABLED.get()
            || !SenDimsConfig.ZENITH_SCREEN_EFFECTS.get())
        {
            stop(null);
            return;
        }

        // The rift's clock at this partial tick, in seconds; it drives every phase below.
        final double t = rift.time(partialTick);
        // At 90 the effect finishes for good and its targets are released.
        if (t >= 90.0)
        {
            stop(null);
            return;
        }

        try
        {
            // Any runtime failure in `draw` is caught below, and GL state is reset before
            // stopping.
            draw(mc, shader, t);
        }
        catch (final RuntimeException error)
        {
            // A failure disables the effect for the rest of the session
            // instead of crashing.
            failed = true;
            restoreState();
            stop(null);
            SenDims.LOGGER.warn("True Judgement Cut screen effect failed; "
                + "screen effects are disabled for this session", error);
        }
    }

    private static void draw(final Minecraft mc, final ShaderInstance shader, final double t)
    {
        final RenderTarget main = mc.m_91385_();
        // The main target's size, passed to `ensure` so the copies track window resizes.
        final int width = main.f_83915_;
        final int height = main.f_83916_;
        // Height is floored at 1 so a zero-height window cannot divide by zero. For example,
        // 1920×1080 gives 1.777….
        final float aspect = (float) width / Math.max(1, height);

        // Copy the live frame until the freeze has been taken.
        if (t < 60.0 && (t < 40.0 || !frozenTaken))
        {
            // Runs before 40, and on the first frame at or after 40 while the freeze is not yet
            // taken. That last copy is the one `freezeFrame` takes as the frozen frame.
            copy = ensure(copy, width, height);
            blit(main, copy);
        }

        if (t < 40.0)
        {
            // Live phase: slashes are projected this frame, and the graded copy is drawn straight
            // over the main target.
            final int count = fillLines(t, true);
            process(shader, copy, main, t, count, aspect);
        }
        else if (t < 60.0)
        {
            // Must run before `fillLines(t, false)`, because that call reads the baked segments
            // and cuts that `freezeFrame` creates.
            freezeFrame(aspect);
            final int count = fillLines(t, false);
            process(shader, frozen, main, t, count, aspect);
            // Keep the processed frame for the shatter that follows.
            processed = ensure(processed, width, height);
            // Copies the graded main frame each frozen-phase frame, so the shatter starts from the
            // last graded image.
            blit(main, processed);
            processedReady = true;
            main.m_83947_(true);
        }
        else
        {
            // Reached when drawing first happens at or after 60 without a frozen phase; the
            // current main frame is kept instead.
            if (!processedReady)
            {
                processed = ensure(processed, width, height);
                blit(main, processed);
                processedReady = true;
                main.m_83947_(true);
            }
            // Shards are built once, on the first shatter frame, and then reused.
            if (shards == null) shards = split(aspect);
            shatter(main, t, width, height);
        }

        // The flash goes over whichever phase was drawn, then GL state is reset to defaults.
        flash(t);
        restoreState();
    }

    /**
     * Takes the last live copy as the frozen frame, bakes the slash segments
     * of that moment into a fixed crack and builds the cuts. Runs once.
     */
    private static void freezeFrame(final float aspect)
    {
        // Later calls in the frozen phase return here, so the frozen frame and its crack are fixed
        // after the first call.
        if (frozenTaken) return;
        // Swapping rather than copying hands the latest live frame to `frozen` without another
        // blit. The old frozen target, if any, becomes the next copy target.
        final TextureTarget spare = frozen;
        frozen = copy;
        copy = spare;

        Minecraft.m_91087_().m_91385_().m_83947_(true);

        // Projects at 39.99 s, just before the freeze time, so the crack shows the slashes as they
        // stood at the freeze.
        frozenSegmentCount =
            projectWorld(39.99, FROZEN_SEGMENTS);
        for (int i = 0; i < frozenSegmentCount; i++) FROZEN_SEGMENTS[i * 8 + 5] = 0.35F; // a cold crack, not a blade

        // Cuts come from the baked segments, so this runs after they are written.
        buildCuts(aspect);
        frozenTaken = true;
    }

    /**
     * Builds screen-space cuts from the longest frozen segments, topped up
     * with seeded random cuts.
     */
    private static void buildCuts(final float aspect)
    {
        // Sorts the baked segments by squared length, with x scaled by aspect so lengths are in
        // square-pixel terms. The longest segments become cuts, up to 24. If fewer than 10 survive
        // clipping, random cuts fill the rest. A random cut's x direction is cos divided by
        // aspect, so its angle holds on a non-square screen.
        cutCount = 0;
        // Longest segments first.
        final Integer[] order = new Integer[frozenSegmentCount];
        // Squared lengths are enough for ordering and avoid a square root.
        final float[] length = new float[frozenSegmentCount];
        for (int i = 0; i < frozenSegmentCount; i++)
        {
            order[i] = i;
            final float ex = (FROZEN_SEGMENTS[i * 8 + 2] - FROZEN_SEGMENTS[i * 8]) * aspect;
            final float ey = FROZEN_SEGMENTS[i * 8 + 3] - FROZEN_SEGMENTS[i * 8 + 1];
            length[i] = ex * ex + ey * ey;
        }
        // Descending order, so the longest segments are taken first.
        Arrays.sort(order, (a, b) -> Float.compare(length[b], length[a]));

        // Stops at `MAX_CUTS`. Since there are at most 24 cuts and 40 segments, together they fit
        // the 64 texture lines.
        for (int k = 0; k < order.length && cutCount < MAX_CUTS; k++)
        {
            final int o = order[k] * 8;
            final float ax = FROZEN_SEGMENTS[o];
            final float ay = FROZEN_SEGMENTS[o + 1];
            final float bx = FROZEN_SEGMENTS[o + 2];
            final float by = FROZEN_SEGMENTS[o + 3];
            // The segment's midpoint often falls outside the screen; clamp
            // the crack origin back onto it.
            final float mx = Math.min(0.98F, Math.max(0.02F, 0.5F * (ax + bx)));
            final float my = Math.min(0.98F, Math.max(0.02F, 0.5F * (ay + by)));
            // The cut keeps the segment's direction even when the origin was clamped, so it runs
            // parallel to the slash.
            addCut(mx, my, bx - ax, by - ay);
        }
        // Top up with random cuts until there are at least MIN_CUTS.
        for (int i = 0; i < MAX_CUTS && cutCount < MIN_CUTS; i++)
            addCut(RANDOM_X[i], RANDOM_Y[i], (float) Math.cos(RANDOM_ANGLE[i]) / aspect, (float) Math.sin(RANDOM_ANGLE[i]));
    }

    private static void addCut(final float x, final float y, final float dx, final float dy)
    {
        // `ROW` is borrowed as scratch; `buildCuts` never runs during `fillLines`, so the two uses
        // do not overlap.
        final float[] ends = ROW;
        // A line that misses the UV square, or has no direction, adds no cut and leaves `cutCount`
        // unchanged.
        if (!clipLine(x, y, dx, dy, ends)) return;
        CUT_X[cutCount] = x;
        CUT_Y[cutCount] = y;
        CUT_DX[cutCount] = dx;
        CUT_DY[cutCount] = dy;
        System.arraycopy(ends, 0, CUT_ENDS, cutCount * 4, 4);
        cutCount++;
    }

    /**
     * Fills and uploads the line texture: the first row holds the endpoints,
     * the second row the per-line parameters; every unused pixel is cleared.
     */
    private static int fillLines(final double t, final boolean live)
    {
        final FloatBuffer data = lineData();
        // Zeroes the whole buffer, both rows, so lines left over from a fuller earlier frame do
        // not linger past `count`.
        for (int i = 0, n = data.capacity(); i < n; i++) data.put(i, 0.0F);
        int count = 0;
        final float[] row = ROW;

        // In the frozen phase, cuts are written first, from 54 s on, so they take line slots
        // 0..cutCount-1.
        if (!live && t >= CRACK_START)
        {
            // `r` is the growth ramp from `ZenithRiftClient.smooth`. Each end moves from the
            // origin toward its clipped end. For example, with an origin x of 0.5, an end at 0.0
            // and r = 0.5, the end sits at 0.25.
            final float r = (float) ZenithRiftClient.smooth((t - CRACK_START) / CRACK_TIME);
            for (int i = 0; i < cutCount; i++)
            {
                final float x = CUT_X[i];
                final float y = CUT_Y[i];
                row[0] = x + (CUT_ENDS[i * 4] - x) * r;
                row[1] = y + (CUT_ENDS[i * 4 + 1] - y) * r;
                row[2] = x + (CUT_ENDS[i * 4 + 2] - x) * r;
                row[3] = y + (CUT_ENDS[i * 4 + 3] - y) * r;
                // Cut parameter row: growth, a strength rising from 0.9 to 1.5 with r, the signed
                // amount scaled by r, and zero.
                row[4] = r;
                row[5] = 0.9F + 0.6F * r;
                row[6] = CUT_AMP[i] * r;
                row[7] = 0.0F;
                put(data, count++, row);
            }
        }

        if (live)
        {
            // Live segments are reprojected each frame from the current camera.
            final int n = projectWorld(t, LIVE_SEGMENTS);
            for (int i = 0; i < n; i++)
            {
                System.arraycopy(LIVE_SEGMENTS, i * 8, row, 0, 8);
                put(data, count++, row);
            }
        }
        else
        {
            // After the freeze, the baked crack is redrawn unchanged each frame after any cuts.
            for (int i = 0; i < frozenSegmentCount; i++)
            {
                System.arraycopy(FROZEN_SEGMENTS, i * 8, row, 0, 8);
                put(data, count++, row);
            }
        }

        // The returned count tells the shader how many line slots hold data.
        upload(data);
        return count;
    }

    private static void put(final FloatBuffer data, final int index, final float[] row)
    {
        for (int k = 0; k < 4; k++)
        {
            // Line `index` is texel `index` of row 0 and texel `MAX_LINES + index` of row 1. For
            // example, index 3 fills floats 12–15 and 268–271.
            data.put(index * 4 + k, row[k]);
            data.put((MAX_LINES + index) * 4 + k, row[4 + k]);
        }
    }

    /** Liang–Barsky clip of the infinite line to the {@code [0,1]} screen-UV square. */
    private static boolean clipLine(final double px, final double py, final double dx, final double dy, final float[] out)
    {
        // `lo` and `hi` bound the line parameter inside the square. They start unbounded and are
        // narrowed by each axis slab.
        double lo = Double.NEGATIVE_INFINITY;
        double hi = Double.POSITIVE_INFINITY;
        // An axis with near-zero direction puts no bound on the parameter.
        if (Math.abs(dx) > 1.0e-9)
        {
            final double a = -px / dx;
            final double b = (1.0 - px) / dx;
            lo = Math.max(lo, Math.min(a, b));
            hi = Math.min(hi, Math.max(a, b));
        }
        if (Math.abs(dy) > 1.0e-9)
        {
            final double a = -py / dy;
            final double b = (1.0 - py) / dy;
            lo = Math.max(lo, Math.min(a, b));
            hi = Math.min(hi, Math.max(a, b));
        }
        // Fails when the slabs do not overlap, or when both directions were near zero and the
        // bounds stayed infinite.
        if (!(hi > lo) || Double.isInfinite(lo) || Double.isInfinite(hi)) return false;
        // For example, point (0.5, 0.5) with direction (1, 0) gives lo = -0.5 and hi = 0.5, so the
        // ends are (0, 0.5) and (1, 0.5).
        out[0] = (float) (px + dx * lo);
        out[1] = (float) (py + dy * lo);
        out[2] = (float) (px + dx * hi);
        out[3] = (float) (py + dy * hi);
        return true;
    }

    /**
     * Projects the rift's slashes, newest first, into screen-space segments
     * clipped at the near plane; returns how many were written.
     */
    private static int projectWorld(final double t, final float[] out)
    {
        // Walks `rift.slashes` from the end and stops at 40 segments. If there are more slashes
        // than that, the ones earlier in the array are dropped.
        int count = 0;
        final ZenithRiftClient.Slash[] slashes = rift.slashes;
        for (int i = slashes.length - 1; i >= 0 && count < MAX_WORLD_SEGMENTS; i--)
        {
            final ZenithRiftClient.Slash slash = slashes[i];
            final float light = slash.brightness(t);
            // Nearly dark or barely grown slashes are skipped before any matrix work.
            if (light <= 0.05F) continue;
            final double length = slash.length() * slash.grownAt(t);
            if (length < 0.05) continue;

            // Positions are taken relative to the camera before the view matrix is applied, so the
            // translation happens in doubles first.
            CLIP_A.set((float) (slash.x() - camera.f_82479_),
                (float) (slash.y() - camera.f_82480_),
                (float) (slash.z() - camera.f_82481_), 1.0F);
            CLIP_B.set((float) (slash.x() + slash.dx() * length - camera.f_82479_),
                (float) (slash.y() + slash.dy() * length - camera.f_82480_),
                (float) (slash.z() + slash.dz() * length - camera.f_82481_), 1.0F);

            // View first, then projection: the two ends become clip-space vectors.
            VIEW.transform(CLIP_A);
            PROJECTION.transform(CLIP_A);
            VIEW.transform(CLIP_B);
            PROJECTION.transform(CLIP_B);
            // A segment wholly behind the near limit is dropped. If only one end is behind, that
            // end is moved along the segment to w = `NEAR_W` so the divide below stays finite and
            // right-side up.
            if (CLIP_A.w < NEAR_W && CLIP_B.w < NEAR_W) continue;
            if (CLIP_A.w < NEAR_W)
                clipNear(CLIP_A, CLIP_B);
            else if (CLIP_B.w < NEAR_W)
                clipNear(CLIP_B, CLIP_A);

            // Perspective divide, then NDC -1..1 is mapped to UV 0..1.
            final float ax = (CLIP_A.x / CLIP_A.w) * 0.5F + 0.5F;
            final float ay = (CLIP_A.y / CLIP_A.w) * 0.5F + 0.5F;
            final float bx = (CLIP_B.x / CLIP_B.w) * 0.5F + 0.5F;
            final float by = (CLIP_B.y / CLIP_B.w) * 0.5F + 0.5F;
            // Culls segments lying wholly beyond a 0.1 margin outside the screen, and any whose
            // Manhattan UV length is below 0.004.
            if (Math.max(ax, bx) < -0.1F || Math.min(ax, bx) > 1.1F
                || Math.max(ay, by) < -0.1F || Math.min(ay, by) > 1.1F
                || Math.abs(bx - ax) + Math.abs(by - ay) < 0.004F) continue;

            // Mean w of the two ends is used as depth, floored at `NEAR_W`.
            final float depth = Math.max(NEAR_W, 0.5F * (CLIP_A.w + CLIP_B.w));
            // World width times the projection's y scale, over twice the depth, gives the width in
            // UV. For example, width 0.4, m11 1.5 and depth 10 give 0.03.
            final float width = (float) (slash.width() * PROJECTION.m11() / (2.0 * depth));
            // Brightness above 1 is capped here, so it cannot push the parameters past their
            // bounds.
            final float strength = Math.min(1.0F, light);
            final int o = count * 8;
            out[o] = ax;
            out[o + 1] = ay;
            out[o + 2] = bx;
            out[o + 3] = by;
            out[o + 4] = 1.0F;
            out[o + 5] = 0.12F * strength;
            // Width times 1.5, kept within 0.0015..0.02, then scaled by strength. For example,
            // 0.03 gives 0.045, clamped to 0.02.
            out[o + 6] = Math.min(0.02F, Math.max(0.0015F, width * 1.5F)) * strength;
            // Width times 0.5, kept within 0.0006..0.02, with no strength factor. For example,
            // 0.03 gives 0.015.
            out[o + 7] = Math.min(0.02F, Math.max(0.0006F, width * 0.5F));
            count++;
        }
        return count;
    }

    private static void clipNear(final Vector4f outside, final Vector4f inside)
    {
        // Fraction along the segment where w reaches `NEAR_W`. For example, outside w = -1 and
        // inside w = 2.05 give (0.05 + 1) / 3.05 ≈ 0.344.
        final float t = (NEAR_W - outside.w) / (inside.w - outside.w);
        outside.set(outside.x + (inside.x - outside.x) * t,
            outside.y + (inside.y - outside.y) * t,
            outside.z + (inside.z - outside.z) * t,
            NEAR_W);
    }

    private static FloatBuffer lineData()
    {
        // Allocated once, outside the Java heap, with room for 64 × 2 texels of four floats.
        if (lineData == null) lineData = MemoryUtil.memAllocFloat(MAX_LINES * LINE_TEXTURE_HEIGHT * 4);
        return lineData;
    }

    /** Uploads the line data into the 64×2 float texture. */
    private static void upload(final FloatBuffer data)
    {
        // The first upload creates the texture and sets its sampling once; later uploads only bind
        // it.
        if (lineTexture < 0)
        {
            lineTexture = GlStateManager._genTexture();
            GlStateManager._bindTexture(lineTexture);
            // Nearest filtering keeps each texel's floats exact, so neighbouring lines are never
            // blended.
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        }
        else
        {
            GlStateManager._bindTexture(lineTexture);
        }
        // Resets unpack state that other code may have changed, so the buffer is read as tightly
        // packed rows from its start.
        GlStateManager._pixelStore(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_ROWS, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_ALIGNMENT, 4);
        // Sets the position back to 0 after the absolute puts, so the upload reads the buffer from
        // its start.
        data.clear();
        // Re-specifies the whole 64×2 RGBA32F image on each call.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_RGBA32F, MAX_LINES, LINE_TEXTURE_HEIGHT, 0,
            GL11.GL_RGBA, GL11.GL_FLOAT, data);
        // Unbinds so later texture work does not modify this texture.
        GlStateManager._bindTexture(0);
    }

    /** Runs the full-screen shader from {@code source} into {@code target} (may be the main one). */
    private static void process(final ShaderInstance shader, final RenderTarget source,
                                final RenderTarget target, final double t, final int count, final float aspect)
    {
        // Called with `main` as the target, so the graded result replaces the frame on screen.
        target.m_83947_(true);

        // Before 40, `freezeIn` and `freeze` are zero, and only the base ramps act.
        final boolean frozenPhase = t >= 40.0;
        // Grading starts while the world still moves and strengthens once
        // the frame freezes.
        final double freezeIn = frozenPhase ? ZenithRiftClient.smooth((t - 40.0) / 3.0) : 0.0;
        // Each grade is a base ramp, beginning at 0 or at 4 s, plus a weighted `freezeIn` term
        // that adds on from 40 s.
        final float darken = (float) (0.45 * ZenithRiftClient.smooth(t / 8.0) + 0.10 * freezeIn);
        final float desaturate = (float) (0.18 * ZenithRiftClient.smooth((t - 4.0) / 8.0) + 0.40 * freezeIn);
        final float cold = (float) (0.35 * ZenithRiftClient.smooth((t - 4.0) / 10.0) + 0.45 * freezeIn);
        // Freeze ramps further while the crack grows.
        final float freeze = frozenPhase
            ? (float) (0.5 * freezeIn + 1.2 * ZenithRiftClient.smooth((t - CRACK_START) / CRACK_TIME)) : 0.0F;

        // The source's texture and the line texture are bound by name for the shader.
        shader.m_173350_("DiffuseSampler", source.m_83975_());
        shader.m_173350_("LineSampler", lineTexture);
        set(shader, "LineCount", count);
        set(shader, "Darken", darken);
        set(shader, "Desaturate", desaturate);
        set(shader, "Cold", cold);
        set(shader, "Freeze", freeze);
        set(shader, "Aspect", aspect);

        // Blending is off, so the shader output overwrites the target rather than mixing with it.
        RenderSystem.disableBlend();
        fullscreen(shader);
    }

    private static void set(final ShaderInstance shader, final String name, final float value)
    {
        // Looks up the named uniform on each call and sets it as a float; the count is passed as a
        // float too.
        shader.m_173356_(name).m_5985_(value);
    }

    /** Draws one triangle covering the whole screen. */
    private static void fullscreen(final ShaderInstance shader)
    {
        // The triangle must not be depth-tested or write depth, or parts of it could be rejected.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(() -> shader);
        final BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85814_);
        // Corners (-1,-1), (3,-1) and (-1,3) enclose the whole -1..1 square, so one triangle
        // covers it.
        builder.m_5483_(-1.0, -1.0, 0.0).m_5752_();
        builder.m_5483_(3.0, -1.0, 0.0).m_5752_();
        builder.m_5483_(-1.0, 3.0, 0.0).m_5752_();
        BufferUploader.m_231202_(builder.m_231175_());
    }

    // ------------------------------------------------------------ shatter

    /** Tessellates the frozen frame into convex pieces, once, deterministically. */
    private static List<Shard> split(final float aspect)
    {
        // Starts from the full UV square as one polygon, stored as x,y pairs counter-clockwise.
        List<float[]> pieces = new ArrayList<>();
        pieces.add(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
        // If the freeze never ran, the cuts are built here. Any baked segments are used, otherwise
        // random cuts fill in.
        if (cutCount == 0) buildCuts(aspect);

        // Each cut splits every current piece in two. For example, two crossing cuts through the
        // square give four pieces.
        for (int i = 0; i < cutCount && pieces.size() < MAX_SHARDS; i++)
        {
            final float px = CUT_X[i];
            final float py = CUT_Y[i];
            // (-dy, dx) is perpendicular to the cut, so the two clips keep opposite sides of its
            // line.
            final float nx = -CUT_DY[i];
            final float ny = CUT_DX[i];
            final List<float[]> next = new ArrayList<>(pieces.size() * 2);
            for (final float[] piece : pieces)
            {
                // Once two more pieces could exceed 400, the rest of this pass's pieces stay
                // whole.
                if (next.size() + 2 > MAX_SHARDS)
                {
                    next.add(piece); // shard limit reached, keep the piece whole
                    continue;
                }
                // A piece lying wholly on one side returns null from one clip and comes back whole
                // from the other, so it is neither lost nor duplicated.
                final float[] positive = clip(piece, px, py, nx, ny);
                final float[] negative = clip(piece, px, py, -nx, -ny);
                if (positive != null) next.add(positive);
                if (negative != null) next.add(negative);
            }
            pieces = next;
        }

        // Re-seeded from the rift seed each time, so the motion of the shards is the same at any
        // frame rate.
        final Random random = new Random(rift.seed ^ 0x3d91b7e2a45c0f17L);
        final List<Shard> out = new ArrayList<>(pieces.size());
        // Each piece becomes a shard with its own vertex arrays and its vertex mean as centre.
        for (final float[] pts : pieces)
        {
            final int n = pts.length / 2;
            final float[] xs = new float[n];
            final float[] ys = new float[n];
            float cx = 0.0F;
            float cy = 0.0F;
            for (int k = 0; k < n; k++)
            {
                xs[k] = pts[k * 2];
                ys[k] = pts[k * 2 + 1];
                cx += xs[k];
                cy += ys[k];
            }
            // The mean of the vertices, used as the pivot for spin and scale.
            cx /= n;
            cy /= n;

            // Radial direction from the screen centre, slightly randomised.
            final double angle = Math.atan2(cy - 0.5, (cx - 0.5) * aspect) + (random.nextDouble() - 0.5) * 1.2;
            // Angle is the direction from the screen centre, with x scaled by aspect, plus up to
            // ±0.6 rad of noise. Speed is 0.006..0.020, spin ±0.03, and gravity 0.0025 × 0.7..1.3.
            out.add(new Shard(xs, ys, cx, cy,
                (float) Math.cos(angle), (float) Math.sin(angle),
                0.006F + random.nextFloat() * 0.014F,
                (random.nextFloat() - 0.5F) * 0.06F,
                0.0025F * (0.7F + random.nextFloat() * 0.6F)
            ));
        }

        return out;
    }

    /** One Sutherland–Hodgman pass: keeps the half-plane on the +normal side. */
    private static float[] clip(final float[] poly, final float px, final float py, final float nx, final float ny)
    {
        // `poly` is x,y pairs; n is its vertex count.
        final int n = poly.length / 2;
        // Cutting a convex polygon by one line adds at most one vertex, so n + 1 slots are enough.
        final float[] out = new float[(n + 1) * 2];
        int m = 0;
        for (int k = 0; k < n; k++)
        {
            final float ax = poly[k * 2];
            final float ay = poly[k * 2 + 1];
            final float bx = poly[((k + 1) % n) * 2];
            final float by = poly[((k + 1) % n) * 2 + 1];
            // Signed distances along the normal from the cut point; zero or positive counts as
            // kept.
            final float da = (ax - px) * nx + (ay - py) * ny;
            final float db = (bx - px) * nx + (by - py) * ny;
            // A kept start vertex is emitted before any crossing on its edge, which preserves the
            // winding.
            if (da >= 0.0F)
            {
                out[m++] = ax;
                out[m++] = ay;
            }
            // When the ends fall on opposite sides, the crossing point is added.
            if (da >= 0.0F != db >= 0.0F)
            {
                // Fraction of the edge where the signed distance is zero; `da - db` is nonzero
                // here because the signs differ.
                final float k2 = da / (da - db);
                out[m++] = ax + (bx - ax) * k2;
                out[m++] = ay + (by - ay) * k2;
            }
        }
        // Fewer than three vertices means the piece lies on the other side; slivers of tiny area
        // are dropped too.
        if (m < 6) return null;
        final float[] trimmed = new float[m];
        System.arraycopy(out, 0, trimmed, 0, m);
        return area(trimmed) < 1.0e-7F ? null : trimmed;
    }

    private static float area(final float[] poly)
    {
        // Shoelace formula. For example, the unit square sums to 2, giving area 1.
        final int n = poly.length / 2;
        float sum = 0.0F;
        for (int k = 0; k < n; k++)
        {
            final int j = (k + 1) % n;
            sum += poly[k * 2] * poly[j * 2 + 1] - poly[j * 2] * poly[k * 2 + 1];
        }
        return Math.abs(sum) * 0.5F;
    }

    private static void shatter(final RenderTarget main, final double t, final int width, final int height)
    {
        // Drawn straight onto the main target, over the frame left there this frame.
        main.m_83947_(true);
        final float s = (float) (t - 60.0); // seconds since the shatter began
        // Shards stay fully opaque until 72 s and then fade out over about 8 s.
        final float shardAlpha = (float) (1.0 - ZenithRiftClient.smooth((t - 72.0) / 8.0));
        // Once faded, or if splitting produced no shards, nothing more is drawn.
        if (shardAlpha <= 0.003F || shards.isEmpty()) return;

        // The finally block pairs `endScreenSpace` with this call even if drawing throws.
        beginScreenSpace();
        try
        {
            // Textured shards of the processed frame.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172820_);
            // Shards sample the graded frame kept in `processed`.
            RenderSystem.setShaderTexture(0, processed.m_83975_());
            final BufferBuilder builder = Tesselator.m_85913_().m_85915_();
            builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85819_);
            // Every shard vertex gets one shared alpha, from 0 to 255.
            final int alpha = Math.round(shardAlpha * 255.0F);
            final float[] px = SHARD_X;
            final float[] py = SHARD_Y;
            for (final Shard shard : shards)
            {
                // Each shard's moved pixel positions are written into `SHARD_X` and `SHARD_Y`, and
                // the triangle fan reads them before the next shard overwrites them.
                final int n = transform(shard, s, width, height, px, py);
                // triangle fan over each convex shard
                for (int k = 1; k + 1 < n; k++)
                {
                    // Texture coordinates are the shard's unmoved UV corners, so each piece
                    // carries the part of the frame it was cut from.
                    shardVertex(builder, px[0], py[0], shard.xs[0], shard.ys[0], width, height, alpha);
                    shardVertex(builder, px[k], py[k], shard.xs[k], shard.ys[k], width, height, alpha);
                    shardVertex(builder, px[k + 1], py[k + 1], shard.xs[k + 1], shard.ys[k + 1], width, height, alpha);
                }
            }
            BufferUploader.m_231202_(builder.m_231175_());

            // Glowing edges that fade after the break.
            final float glow = (float) ((0.25 + 0.9 * Math.exp(-s / 5.0)) * shardAlpha);
            // Edge half-width in pixels grows with height, with a floor of 1. For example, a
            // 1080-pixel-high screen gives 1.5.
            final float thickness = Math.max(1.0F, height / 720.0F);
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172811_);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // Glow starts at 1.15 times the shard alpha at s = 0, so it is capped to 255, and it
            // decays toward 0.25 times the alpha.
            final int edgeAlpha = Math.min(255, Math.round(glow * 255.0F));
            for (final Shard shard : shards)
            {
                final int n = transform(shard, s, width, height, px, py);
                for (int k = 0; k < n; k++)
                {
                    final int j = (k + 1) % n;
                    // Every polygon edge is drawn, including the closing one from the last vertex
                    // back to the first.
                    edge(builder, px[k], py[k], px[j], py[j], thickness, width, height, edgeAlpha);
                }
            }
            BufferUploader.m_231202_(builder.m_231175_());
        }
        finally
        {
            endScreenSpace();
        }
    }

    /** Shard polygon after its small separation, gravity and spin, written into the shared buffers. */
    private static int transform(final Shard shard, final float s, final int width, final int height, final float[] px, final float[] py)
    {
        // Vertices are capped at the scratch buffer length.
        final int n = Math.min(shard.xs.length, px.length);
        // The 0.006 gives each shard a small gap at s = 0, and travel then grows linearly.
        final float travel = 0.006F + shard.speed * s;
        // Both offsets scale by height, so a given travel covers the same pixels across and down.
        final float ox = shard.dirX * travel * height;
        // Gravity is subtracted as 0.5 g s². With identity matrices, lower y is lower on screen.
        // For example, g = 0.0025 at s = 10 moves a shard down 0.125 of the height.
        final float oy = (shard.dirY * travel - 0.5F * shard.gravity * s * s) * height;
        final float angle = shard.spin * s;
        final float cos = (float) Math.cos(angle);
        final float sin = (float) Math.sin(angle);
        // Shrinks 0.005 per second from 0.985. By 90 s (s = 30) it is 0.835, so the 0.5 floor is
        // never reached in the shown timing.
        final float scale = Math.max(0.5F, 0.985F - 0.005F * s);
        final float cx = shard.cx * width;
        final float cy = shard.cy * height;
        for (int k = 0; k < n; k++)
        {
            // Vertices are taken relative to the centre in pixels, scaled, then rotated by `angle`
            // and moved back with the offset.
            final float rx = (shard.xs[k] * width - cx) * scale;
            final float ry = (shard.ys[k] * height - cy) * scale;
            px[k] = cx + ox + rx * cos - ry * sin;
            py[k] = cy + oy + rx * sin + ry * cos;
        }
        return n;
    }

    private static void shardVertex(final BufferBuilder builder, final float x, final float y,
                                    final float u, final float v, final int width, final int height, final int alpha)
    {
        // Pixels are mapped back to -1..1, which `beginScreenSpace` makes the on-screen position.
        builder.m_5483_(x / width * 2.0F - 1.0F, y / height * 2.0F - 1.0F, 0.0)
            .m_7421_(u, v).m_6122_(255, 255, 255, alpha).m_5752_();
    }

    private static void edge(final BufferBuilder builder, final float ax, final float ay, final float bx,
                             final float by, final float thickness, final int width, final int height, final int alpha)
    {
        // Pixel-space edge vector, used for its length and normal.
        final float dx = bx - ax;
        final float dy = by - ay;
        final float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Edges shorter than half a pixel would give an unstable normal.
        if (length < 0.5F) return; // skip degenerate edges
        // Unit normal times thickness; the quad spans `thickness` on each side of the edge.
        final float nx = -dy / length * thickness;
        final float ny = dx / length * thickness;
        edgeVertex(builder, ax + nx, ay + ny, width, height, alpha);
        edgeVertex(builder, bx + nx, by + ny, width, height, alpha);
        edgeVertex(builder, bx - nx, by - ny, width, height, alpha);
        edgeVertex(builder, ax - nx, ay - ny, width, height, alpha);
    }

    private static void edgeVertex(final BufferBuilder builder, final float x, final float y,
                                   final int width, final int height, final int alpha)
    {
        // Edge colour is a fixed pale blue, with only alpha varying.
        builder.m_5483_(x / width * 2.0F - 1.0F, y / height * 2.0F - 1.0F, 0.0)
            .m_6122_(150, 195, 255, alpha).m_5752_();
    }

    // ------------------------------------------------------------ flash

    /**
     * Decaying white flashes at the freeze (40 s) and at the shatter (60 s),
     * scaled by the configured intensity.
     */
    private static void flash(final double t)
    {
        // The flash adds two decaying pulses. At t = 40, f = 0.30. At t = 60, about 0.95 plus a
        // negligible remainder of the first pulse.
        double f = 0.0;
        if (t >= 40.0) f += 0.30 * Math.exp(-(t - 40.0) / 2.5);
        if (t >= 60.0) f += 0.95 * Math.exp(-(t - 60.0) / 3.0);
        // The config intensity scales both pulses together.
        f *= SenDimsConfig.ZENITH_FLASH_INTENSITY.get();
        // Skips drawing once the flash would round to almost nothing.
        if (f <= 0.003) return;

        // f above 1 is capped at 255 alpha.
        final int c = Math.min(255, (int) Math.round(f * 255.0));
        // White, drawn with the default blend at alpha `c` over the whole screen.
        beginScreenSpace();
        try
        {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172811_);
            final BufferBuilder builder = Tesselator.m_85913_().m_85915_();
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            builder.m_5483_(-1.0, -1.0, 0.0).m_6122_(255, 255, 255, c).m_5752_();
            builder.m_5483_(1.0, -1.0, 0.0).m_6122_(255, 255, 255, c).m_5752_();
            builder.m_5483_(1.0, 1.0, 0.0).m_6122_(255, 255, 255, c).m_5752_();
            builder.m_5483_(-1.0, 1.0, 0.0).m_6122_(255, 255, 255, c).m_5752_();
            BufferUploader.m_231202_(builder.m_231175_());
        }
        finally
        {
            endScreenSpace();
        }
    }

    // ------------------------------------------------------------ state

    /** Identity projection and model-view, so vertices are given directly in clip space. */
    private static void beginScreenSpace()
    {
        // The projection matrix is backed up here and restored by `endScreenSpace`.
        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);
        final PoseStack modelView = RenderSystem.getModelViewStack();
        // Pushes the model-view stack; `endScreenSpace` pops it in the reverse order.
        modelView.m_85836_();
        modelView.m_166856_();
        RenderSystem.applyModelViewMatrix();
        // Overlays must not be depth-tested, and culling is off so winding does not matter.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
    }

    private static void endScreenSpace()
    {
        // Undoes `beginScreenSpace` in reverse: model-view first, then projection.
        RenderSystem.getModelViewStack().m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.restoreProjectionMatrix();
    }

    private static void restoreState()
    {
        // Puts blend, cull and depth back to their usual defaults after every draw, including
        // after a failure.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        Minecraft.m_91087_().m_91385_().m_83947_(true);
    }

    private static TextureTarget ensure(TextureTarget target, final int width, final int height)
    {
        // A new target is made at the main size; an existing one is rebuilt only when the size
        // changes.
        if (target == null)
        {
            target = new TextureTarget(width, height, false, Minecraft.f_91002_);
            target.m_83936_(GL11.GL_LINEAR);
        }
        else if (target.f_83915_ != width || target.f_83916_ != height)
        {
            // After a resize the `GL_LINEAR` setting is applied again, as on creation.
            target.m_83941_(width, height, Minecraft.f_91002_);
            target.m_83936_(GL11.GL_LINEAR);
        }
        return target;
    }

    private static void blit(final RenderTarget source, final RenderTarget target)
    {
        // Framebuffer-to-framebuffer copy of the colour buffer only.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.f_83920_);
        // Same-size copies use nearest filtering for an exact copy; any scaling uses linear.
        final boolean same = source.f_83915_ == target.f_83915_ && source.f_83916_ == target.f_83916_;
        GlStateManager._glBlitFrameBuffer(0, 0, source.f_83915_, source.f_83916_,
            0, 0, target.f_83915_, target.f_83916_,
            GL11.GL_COLOR_BUFFER_BIT, same ? GL11.GL_NEAREST : GL11.GL_LINEAR);
        // Leaves framebuffer 0 bound; `restoreState` and the draws that follow rebind what they
        // need.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }
}
