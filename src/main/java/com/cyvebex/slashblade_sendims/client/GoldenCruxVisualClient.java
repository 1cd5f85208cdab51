/*
 * Holds client-side Golden Crux visuals received from the server and draws them each frame. accept
 * sorts packets: LEAP and DIVE become per-entity flights, while STAB and BURST are fitted to the
 * ground once by plant and queued as impacts. Any other stage only clears a matching flight. tick
 * expires entries by level time, and render draws flights at the entity's interpolated position
 * and impacts at their stored origin, all through the shared BUFFERS, which are flushed at the
 * end. Both caches are emptied whenever the client level object changes, so each entry point calls
 * world() first.
 */
package com.cyvebex.slashblade_sendims.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.network.GoldenCruxVisualPacket;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only render cache for Golden Crux visuals received from the server. */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class GoldenCruxVisualClient {
    /**
     * root is the traced ground point where the spike template's mesh is drawn; it is absolute,
     * unlike ring corners.
     */
    private record PlantedSpike(Vec3 root, GoldenCruxGeometry.Spike template) {}

    /** Fitted to the ground once when received and reused every frame. */
    private record Impact(Vec3 origin, List<PlantedSpike> spikes, List<GoldenCruxGeometry.Face> ring, AABB bounds) {}

    /**
     * began is the level time at receipt; impact is null for LEAP and DIVE.
     */
    private record Visual(GoldenCruxVisualPacket packet, double began, Impact impact) {}

    /**
     * Keyed by entity id; insertion order makes the first key the earliest-inserted entry, which
     * is evicted when the map passes 32.
     */
    private static final LinkedHashMap<Integer, Visual> FLIGHTS = new LinkedHashMap<>();
    /**
     * Oldest first; capped at 24 by dropping from the front.
     */
    private static final ArrayDeque<Visual> IMPACTS = new ArrayDeque<>();
    private static final ResourceLocation TEXTURE = SenDims.prefix("textures/effect/holy_sword_light.png");
    private static final RenderType BODY = RenderType.m_110473_(TEXTURE);
    private static final RenderType GLOW = RenderType.m_234335_(TEXTURE, false);
    /**
     * One builder each for BODY and GLOW at 64 << 10 = 65536 bytes, plus a 256-byte default
     * builder.
     */
    private static final MultiBufferSource.BufferSource BUFFERS =
            MultiBufferSource.m_109900_(Map.of(BODY, new BufferBuilder(64 << 10), GLOW, new BufferBuilder(64 << 10)),
                    new BufferBuilder(256));
    /**
     * Last seen level, compared by identity; starts null.
     */
    private static Object world;

    private GoldenCruxVisualClient() {}

    /**
     * Clears both caches on any level change, including to or from null, so no visual outlives its
     * world.
     */
    private static void world() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != world) {
            world = level;
            FLIGHTS.clear();
            IMPACTS.clear();
        }
    }

    public static void accept(GoldenCruxVisualPacket packet) {
        world();
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !packet.valid() || !level.m_46472_().m_135782_().equals(packet.dimension())) return;
        // plant may still return null when no ground is found.
        Impact impact = packet.stage() == GoldenCruxVisualPacket.Stage.STAB
                || packet.stage() == GoldenCruxVisualPacket.Stage.BURST ? plant(level, packet) : null;
        Visual visual = new Visual(packet, level.m_46467_(), impact);
        if (packet.stage() == GoldenCruxVisualPacket.Stage.LEAP
                || packet.stage() == GoldenCruxVisualPacket.Stage.DIVE) {
            // A newer LEAP/DIVE for the same entity replaces the old entry without changing its
            // eviction position.
            FLIGHTS.put(packet.entityId(), visual);
            while (FLIGHTS.size() > 32) FLIGHTS.remove(FLIGHTS.keySet().iterator().next());
        } else {
            Visual old = FLIGHTS.get(packet.entityId());
            // Only a packet from the same cast ends the flight, so a late packet from an older
            // cast leaves a newer flight alone.
            if (old != null && old.packet.castId() == packet.castId()) FLIGHTS.remove(packet.entityId());
            // A STAB or BURST whose plant found nothing is not queued.
            if (impact != null) {
                IMPACTS.addLast(visual);
                while (IMPACTS.size() > 24) IMPACTS.removeFirst();
            }
        }
    }

    /** Caches ground samples per unique XZ offset so repeated probes reuse a single trace. */
    private static final class GroundSampler {
        final ClientLevel level;
        final Entity user;
        final Vec3 origin;
        /**
         * Misses are cached as null too, which is why sample checks containsKey rather than
         * testing get for null.
         */
        final Map<Vec3, Vec3> points = new HashMap<>();

        GroundSampler(ClientLevel level, GoldenCruxVisualPacket packet) {
            this.level = level;
            this.user = level.m_6815_(packet.entityId());
            this.origin = packet.origin();
        }

        Vec3 sample(Vec3 offset) {
            // Y is dropped so offsets that differ only in height share one trace.
            Vec3 key = new Vec3(offset.f_82479_, 0.0D, offset.f_82481_);
            if (points.containsKey(key)) return points.get(key);
            Vec3 requested = origin.m_82549_(key), result = null;
            if (level.m_46805_(BlockPos.m_274446_(requested))) {
                // Ray runs from 1.5 above to 4 below the point, for example y 65.5 down to 60 at y
                // 64. It hits block collision shapes and ignores fluids, and a hit counts only on
                // an upward face with m_82436_ false.
                BlockHitResult hit = level.m_45547_(new ClipContext(requested.m_82520_(0.0D, 1.5D, 0.0D),
                        requested.m_82520_(0.0D, -4.0D, 0.0D), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, user));
                if (hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82434_() == Direction.UP && !hit.m_82436_()) result = hit.m_82450_();
            }
            points.put(key, result);
            return result;
        }
    }

    /**
     * STAB takes one sample under the origin and a box grown by 2.5. BURST plants each CROWN spike
     * on the ground under its anchor and keeps RING faces only where all five samples exist.
     * bottom and top start at the origin's y.
     */
    private static Impact plant(ClientLevel level, GoldenCruxVisualPacket packet) {
        GroundSampler ground = new GroundSampler(level, packet);
        if (packet.stage() == GoldenCruxVisualPacket.Stage.STAB) {
            Vec3 floor = ground.sample(Vec3.f_82478_);
            return floor == null ? null : new Impact(floor, List.of(), List.of(),
                    new AABB(floor, floor).m_82400_(2.5D));
        }
        Vec3 origin = packet.origin();
        List<PlantedSpike> spikes = new ArrayList<>(GoldenCruxGeometry.CROWN.size());
        double bottom = origin.f_82480_, top = origin.f_82480_;
        for (GoldenCruxGeometry.Spike template : GoldenCruxGeometry.CROWN) {
            Vec3 floor = ground.sample(template.anchor());
            if (floor == null) continue;
            spikes.add(new PlantedSpike(floor, template));
            bottom = Math.min(bottom, floor.f_82480_);
            top = Math.max(top, floor.f_82480_);
        }
        List<GoldenCruxGeometry.Face> ring = new ArrayList<>(GoldenCruxGeometry.RING.size());
        for (GoldenCruxGeometry.Face face : GoldenCruxGeometry.RING) {
            Vec3 a = ground.sample(face.a()), b = ground.sample(face.b()), c = ground.sample(face.c()),
                    d = ground.sample(face.d()), m = ground.sample(face.a().m_82549_(face.b()).m_82549_(face.c())
                            .m_82549_(face.d()).m_82490_(0.25D));
            if (a == null || b == null || c == null || d == null || m == null) continue;
            double min = Math.min(m.f_82480_, Math.min(Math.min(a.f_82480_, b.f_82480_), Math.min(c.f_82480_, d.f_82480_)));
            double max = Math.max(m.f_82480_, Math.max(Math.max(a.f_82480_, b.f_82480_), Math.max(c.f_82480_, d.f_82480_)));
            // Faces over uneven ground are dropped: corners at 64.0 and 64.2 span 0.2 > 0.125.
            if (max - min > 0.125D) continue;
            bottom = Math.min(bottom, min);
            top = Math.max(top, max);
            // Corners become origin-relative, since render translates by origin minus camera, and
            // are lifted 0.025 above the surface.
            a = a.m_82546_(origin).m_82520_(0.0D, 0.025D, 0.0D);
            b = b.m_82546_(origin).m_82520_(0.0D, 0.025D, 0.0D);
            c = c.m_82546_(origin).m_82520_(0.0D, 0.025D, 0.0D);
            d = d.m_82546_(origin).m_82520_(0.0D, 0.025D, 0.0D);
            // The normal is recomputed as the normalized cross product of (b − a) and (c − a).
            ring.add(new GoldenCruxGeometry.Face(a, b, c, d,
                    b.m_82546_(a).m_82537_(c.m_82546_(a)).m_82541_(), face.color(), face.alpha(), face.glow()));
        }
        // Returning null keeps accept from queuing an impact with nothing to draw.
        if (spikes.isEmpty() && ring.isEmpty()) return null;
        // Bounds span 9 blocks in X and Z around the origin, from 0.2 below the lowest sample to 4
        // above the highest, and serve the frustum test in render.
        AABB bounds = new AABB(origin.f_82479_ - 4.5D, bottom - 0.2D, origin.f_82481_ - 4.5D,
                origin.f_82479_ + 4.5D, top + 4.0D, origin.f_82481_ + 4.5D);
        return new Impact(origin, List.copyOf(spikes), List.copyOf(ring), bounds);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        world();
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        double now = level.m_46467_();
        // Expire flights after 40 ticks and impacts after their stage's lifetime.
        FLIGHTS.values().removeIf(value -> now - value.began > 40.0D);
        // STAB lives 4 ticks, BURST 22; flights use a strict > 40.
        IMPACTS.removeIf(value -> now - value.began >= (value.packet.stage()
                == GoldenCruxVisualPacket.Stage.STAB ? 4.0D : 22.0D));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        world();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || FLIGHTS.isEmpty() && IMPACTS.isEmpty()) return;
        Vec3 camera = event.getCamera().m_90583_();
        // Adding the partial tick makes the fades advance smoothly between ticks.
        double now = mc.f_91073_.m_46467_() + event.getPartialTick();
        PoseStack poses = event.getPoseStack();
        // In-flight visuals follow their user's interpolated position.
        for (Visual visual : FLIGHTS.values()) {
            Entity user = mc.f_91073_.m_6815_(visual.packet.entityId());
            if (user == null) continue;
            Vec3 origin = user.m_20318_(event.getPartialTick());
            // Culled past a squared distance of 9216 (96 × 96) or when the user's box grown by 2
            // is off screen.
            if (origin.m_82557_(camera) > 9216.0D || !event.getFrustum().m_113029_(user.m_20191_().m_82400_(2.0D))) continue;
            if (visual.packet.stage() == GoldenCruxVisualPacket.Stage.DIVE) {
                draw(GoldenCruxGeometry.SPEAR, poses, origin.m_82546_(camera).m_82520_(0.0D, 0.2D, 0.0D), 1.0D, 1.0D, 0.85F);
            } else {
                // LEAP fades linearly over 12 ticks: age 3 gives 0.75, and from 12 onward draw
                // skips it although the flight stays cached until 40.
                float fade = (float) clamp(1.0D - (now - visual.began) / 12.0D);
                draw(GoldenCruxGeometry.LEAP, poses, origin.m_82546_(camera), 1.0D, 1.0D, fade);
            }
        }
        for (Visual visual : IMPACTS) {
            Impact impact = visual.impact;
            Vec3 origin = impact.origin;
            double distance = origin.m_82557_(camera);
            if (distance > 9216.0D || !event.getFrustum().m_113029_(impact.bounds)) continue;
            float age = (float) (now - visual.began);
            if (visual.packet.stage() == GoldenCruxVisualPacket.Stage.STAB) {
                // STAB spear sits 1.48 above the floor and fades over 4 ticks: age 2 gives 0.5.
                draw(GoldenCruxGeometry.SPEAR, poses, origin.m_82546_(camera).m_82520_(0.0D, 1.48D, 0.0D), 1.0D, 1.0D,
                        (float) clamp(1.0F - age / 4.0F));
                continue;
            }
            // fade stays 1 until age 14, then falls to 0 at 22: age 18 gives 0.5. growth rises
            // from 0 to 1 over 3 ticks and scales spike height.
            float fade = (float) clamp((22.0F - age) / 8.0F);
            double growth = clamp(age / 3.0D);
            for (PlantedSpike spike : impact.spikes) {
                // Past 2304 (48 × 48), only spikes whose template is marked distant are drawn.
                if (distance >= 2304.0D && !spike.template.distant()) continue;
                draw(spike.template.mesh(), poses, spike.root.m_82546_(camera), 1.0D, growth, fade);
            }
            // Ring alpha rises over 3 ticks and falls by age 14: age 7 gives 1 × 1 × 0.5 = 0.5.
            draw(impact.ring, poses, origin.m_82546_(camera), 1.0D, 1.0D,
                    fade * (float) (clamp(age / 3.0F) * clamp(1.0F - age / 14.0F)));
        }
        // Flushed after all draws because every face goes into the shared BUFFERS.
        BUFFERS.m_109912_(BODY);
        BUFFERS.m_109912_(GLOW);
    }

    private static double clamp(double value) { return Math.max(0.0D, Math.min(1.0D, value)); }

    /**
     * Pushes the pose, translates to the camera-relative origin, scales X/Z by scale and Y by
     * height, and emits each face as four vertices with UVs (0,0), (1,0), (1,1), (0,1). Glow faces
     * go to GLOW and the rest to BODY. Empty meshes, fade ≤ 0.005 or height ≤ 0.001 are skipped,
     * and the pop restores the caller's pose.
     */
    private static void draw(List<GoldenCruxGeometry.Face> mesh, PoseStack poses, Vec3 origin, double scale,
                             double height, float fade) {
        if (mesh.isEmpty() || fade <= 0.005F || height <= 0.001D) return;
        poses.m_85836_();
        poses.m_85837_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        poses.m_85841_((float) scale, (float) height, (float) scale);
        PoseStack.Pose pose = poses.m_85850_();
        for (GoldenCruxGeometry.Face face : mesh) {
            VertexConsumer consumer = BUFFERS.m_6299_(face.glow() ? GLOW : BODY);
            vertex(consumer, pose, face.a(), face.normal(), face.color(), face.alpha() * fade, 0F, 0F);
            vertex(consumer, pose, face.b(), face.normal(), face.color(), face.alpha() * fade, 1F, 0F);
            vertex(consumer, pose, face.c(), face.normal(), face.color(), face.alpha() * fade, 1F, 1F);
            vertex(consumer, pose, face.d(), face.normal(), face.color(), face.alpha() * fade, 0F, 1F);
        }
        poses.m_85849_();
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 position, Vec3 normal, int color,
                               float alpha, float u, float v) {
        // color is unpacked as 0xRRGGBB, and alpha is clamped to 0..1 before scaling to 0..255.
        buffer.m_252986_(pose.m_252922_(), (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, (int) (clamp(alpha) * 255.0D))
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(pose.m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_)
                .m_5752_();
    }
}
