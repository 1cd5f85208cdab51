/*
 * Keeps the effect visuals that arrive in packets, keyed by id, and draws them each frame as
 * textured geometry in world space. accept() merges packet entries into VISUALS, tick() removes
 * entries whose life has run out, and render() culls the rest by distance and frustum before
 * draw() builds each shape. The shapes come from OBJ meshes loaded lazily and cached, or from
 * ribbons and rings built in code. All state is static and is cleared when the client level
 * changes or resources reload, so ids never carry over between worlds.
 */
package com.cyvebex.slashblade_sendims.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.yakuman.YakumanVisualPacket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class YakumanVisualClient {

    /**
     * Multiplier on every visual's alpha, so effects never draw fully opaque.
     */
    public static final float EFFECT_OPACITY = 0.65F;

    /**
     * began is the fractional game time this entry arrived, born is carried over from the previous
     * entry while movement is continuous, and correction is the gap between where the old entry
     * was drawn and the new packet position.
     */
    private record Lease(YakumanVisualPacket.Visual v, double began, double born, Vec3 correction) {

        /**
         * Moving visuals advance along motion per tick, plus a correction that fades linearly to
         * zero over 3 ticks. For example, motion (0.5,0,0), elapsed 1.5 and correction (0.3,0,0)
         * give pos + (0.75,0,0) + (0.15,0,0), so a resent position blends in instead of jumping.
         */
        Vec3 point(double now) {
            if (!YakumanVisualClient.moving(v)) return v.pos();
            // The clamp stops a frame time earlier than began from moving the point backwards.
            var elapsed = Math.max(0, now - began);
            return v.pos()
                    .m_82549_(v.motion().m_82490_(elapsed))
                    .m_82549_(correction.m_82490_(Math.max(0, 1 - elapsed / 3)));
        }
    }

    /**
     * && binds tighter than ||, so FALL_STACK always moves, and the listed shapes move only when
     * life is exactly 6.
     */
    private static boolean moving(YakumanVisualPacket.Visual v) {
        return v.shape() == YakumanVisualPacket.Shape.FALL_STACK || v.life() == 6 && switch (v.shape()) {
            case NEEDLE, PHANTOM, TILE, STACK, DRAGON, SHADOW, GOLD, SLASH, FACING_TILE -> true;
            default -> false;
        };
    }

    /**
     * Insertion ordered, so trimming above 768 entries drops the id that was inserted first.
     * Replacing an existing key keeps its original position.
     */
    private static final LinkedHashMap<Long, Lease> VISUALS = new LinkedHashMap<>();
    /**
     * Each array holds 8 floats per vertex (x, y, z, u, v, nx, ny, nz), with three vertices per
     * triangle.
     */
    private static final Map<String, float[]> MESHES = new HashMap<>();
    /**
     * One UV-shifted copy of the tile mesh for each tile index, so the index must be below 35.
     */
    private static final float[][] TILES = new float[35][];
    private static final ResourceLocation ATLAS = SenDims.prefix("model/yakuman/tiles.png"),
            EFFECT = SenDims.prefix("model/yakuman/effects.png"),
            SLASH_TEX = ResourceLocation.fromNamespaceAndPath("slashblade", "model/util/slash.png");
    private static final RenderType TILE_TYPE = RenderType.m_110473_(ATLAS),
            GLOW = RenderType.m_234335_(EFFECT, false),
            DARK = RenderType.m_110473_(EFFECT),
            SLASH_TYPE = RenderType.m_234335_(SLASH_TEX, false);
    /**
     * Private buffer source with a 262144 byte builder, so these render types are flushed here and
     * not with the shared buffers.
     */
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(new BufferBuilder(1 << 18));
    /**
     * Last seen level, compared by reference.
     */
    private static Object world;

    /**
     * Any level change, including to or from null, drops all visuals.
     */
    private static void world() {
        var level = Minecraft.m_91087_().f_91073_;
        if (world != level) {
            world = level;
            VISUALS.clear();
        }
    }

    /**
     * Entries for another dimension are ignored, and an END shape removes its id. Other entries
     * replace any stored lease with the same id.
     */
    public static void accept(YakumanVisualPacket packet) {
        world();
        var level = Minecraft.m_91087_().f_91073_;
        if (level == null || !level.m_46472_().m_135782_().equals(packet.dimension())) return;
        // Fractional game time that includes the partial tick, matching the clock used in render.
        var now = level.m_46467_() + Minecraft.m_91087_().m_91296_();
        for (var v : packet.visuals()) {
            if (v.shape() == YakumanVisualPacket.Shape.END) {
                VISUALS.remove(v.id());
                continue;
            }
            var previous = VISUALS.get(v.id());
            // Continuity needs both the old and the new entry to be moving. The correction then
            // starts the new path where the old one is currently drawn, and born is kept so
            // animation phase does not restart.
            var draws = moving(v) && previous != null && moving(previous.v);
            var correction = draws ? previous.point(now).m_82546_(v.pos()) : Vec3.f_82478_;
            VISUALS.put(v.id(), new Lease(v, now, draws ? previous.born : now, correction));
        }
        while (VISUALS.size() > 768) VISUALS.remove(VISUALS.keySet().iterator().next());
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Only the END phase is handled, so expiry runs once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        world();
        var level = Minecraft.m_91087_().f_91073_;
        // life is measured in ticks from began, the arrival time of the latest packet for that id.
        if (level != null) VISUALS.values().removeIf(l -> level.m_46467_() - l.began >= l.v.life());
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        // Drawn after particles, and all four render types are flushed once after the loop.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        world();
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || VISUALS.isEmpty()) return;
        var now = mc.f_91073_.m_46467_() + e.getPartialTick();
        var camera = e.getCamera().m_90583_();
        for (var lease : VISUALS.values()) {
            var v = lease.v;
            var age = now - lease.began;
            if (age < 0 || age >= v.life()) continue;
            var point = lease.point(now);
            var distance = point.m_82557_(camera);
            // Culled beyond 96 blocks, or when a box around the point, padded by scale + 6, is
            // outside the frustum. Full detail is used within 40 blocks.
            if (distance > 96 * 96
                    || !e.getFrustum().m_113029_(new AABB(point, point).m_82400_(v.scale() + 6))) continue;
            // Moving visuals animate from born, so ribbons keep their phase across updates. Fading
            // still uses the age since this packet.
            draw(v, (float) (moving(v) ? now - lease.born : age), (float) age,
                    point, camera, e.getPoseStack(), distance < 40 * 40);
        }
        BUFFERS.m_109912_(TILE_TYPE);
        BUFFERS.m_109912_(GLOW);
        BUFFERS.m_109912_(DARK);
        BUFFERS.m_109912_(SLASH_TYPE);
    }

    private static void draw(YakumanVisualPacket.Visual v, float age, float ageAtPacket,
                             Vec3 point, Vec3 camera, PoseStack pose, boolean detail) {
        var motion = v.motion();
        // The base phase comes from motion.x, which advances 0.11 rad per tick, and each tile
        // index is spaced 2π/7 from index 27. Tile 28 sits about 0.898 rad ahead of tile 27 on a
        // circle of radius 1.8, raised by 0.3.
        var orbit = motion.f_82479_ + age * 0.11 + (v.tile() - 27) * Math.PI * 2 / 7;
        if (v.shape() == YakumanVisualPacket.Shape.ORBIT)
            point = point.m_82520_(Math.cos(orbit) * 1.8, 0.3, Math.sin(orbit) * 1.8);
        // Pushed here and popped at the end of draw, so transforms never leak between visuals.
        pose.m_85836_();
        pose.m_85837_(point.f_82479_ - camera.f_82479_, point.f_82480_ - camera.f_82480_, point.f_82481_ - camera.f_82481_);
        // Fades linearly over the last 3 ticks. With life 20 and ageAtPacket 18.5, the factor is
        // 1.5/3 = 0.5, giving alpha 0.325. Moving visuals with life 6 stay at full strength.
        var alpha = EFFECT_OPACITY
                * (moving(v) && v.life() == 6 ? 1 : Math.min(1, (v.life() - ageAtPacket) / 3F));
        var scale = v.scale();
        if (v.shape() == YakumanVisualPacket.Shape.RING) {
            // The ring radius grows to full scale over the first 10 ticks, and the segment count
            // halves without detail.
            ring(pose, scale * Math.min(1, age / 10F), alpha, v.color(), detail ? 48 : 24);
        } else if (v.shape() == YakumanVisualPacket.Shape.SLASH) {
            // Yaw comes only from the horizontal motion, then a fixed 12 degree tilt is applied.
            // The mesh is scaled down by 85 to fit the imported model.
            var yaw = Math.atan2(motion.f_82479_, motion.f_82481_);
            pose.m_252781_(Axis.f_252436_.m_252961_((float) yaw));
            pose.m_252781_(Axis.f_252403_.m_252977_(12F));
            pose.m_85841_(scale / 85, scale / 85, scale / 85);
            mesh("native_slash", pose, SLASH_TYPE, alpha, v.color(), 0);
        } else {
            // Local +Z is rotated onto the facing direction. Near-zero vectors skip the rotation,
            // and ORBIT tiles are turned later by their orbit angle instead.
            var direction = facing(v, point);
            if (v.shape() != YakumanVisualPacket.Shape.ORBIT && direction.m_82556_() > 1.0E-4)
                pose.m_252781_(new Quaternionf().rotationTo(0, 0, 1,
                        (float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_));
            pose.m_85841_(scale, scale, scale);
            switch (v.shape()) {
                case NEEDLE, GOLD -> {
                    // A nested push keeps the needle's stretch and turn off the trailing ribbon.
                    pose.m_85836_();
                    pose.m_252781_(Axis.f_252436_.m_252977_(-90F));
                    pose.m_85841_(2F, 0.7F, v.shape() == YakumanVisualPacket.Shape.GOLD ? 0.7F : 0.25F);
                    mesh("needle", pose, GLOW, alpha, v.color(), 0);
                    pose.m_85849_();
                    if (detail) ribbon(pose, 0, 1.8F, 0.12F, age, alpha, v.color(), false);
                }
                case PHANTOM -> {
                    mesh("phantom", pose, GLOW, alpha, v.color(), 0);
                    if (detail) ribbon(pose, 0, 2.0F, 0.10F, age, alpha, v.color(), false);
                }
                case TILE, FACING_TILE, ORBIT -> {
                    if (v.shape() == YakumanVisualPacket.Shape.ORBIT)
                        pose.m_252781_(Axis.f_252436_.m_252961_((float) (Math.PI / 2 - orbit)));
                    // White vertex color keeps the atlas colors, and the tile index selects the
                    // atlas cell.
                    mesh("tile", pose, TILE_TYPE, alpha, 0xFFFFFF, v.tile());
                }
                case STACK, FALL_STACK -> {
                    for (var i = 0; i < 4; i++) {
                        pose.m_85836_();
                        // Four tiles spaced 0.54 apart along local Z, stacked the other way when
                        // motion.y is negative.
                        pose.m_85837_(0, 0, i * (motion.f_82480_ < 0 ? -0.54 : 0.54));
                        mesh("tile", pose, TILE_TYPE, alpha, 0xFFFFFF, v.tile());
                        pose.m_85849_();
                    }
                }
                case DRAGON -> dragon(pose, age, alpha, v.color(), detail);
                case SHADOW -> {
                    // With detail, three dark ribbons at offsets -0.07, 0 and 0.07, with phases
                    // one tick apart. Otherwise only the first is drawn.
                    for (var i = 0; i < (detail ? 3 : 1); i++)
                        ribbon(pose, (i - 1) * 0.07F, 3.0F, 0.18F, age + i, alpha, 0x08070C, true);
                }
                case GATE -> mesh("gate", pose, GLOW, alpha, v.color(), 0);
                default -> {
                }
            }
        }
        pose.m_85849_();
    }

    private static Vec3 facing(YakumanVisualPacket.Visual v, Vec3 point) {
        if (v.shape() == YakumanVisualPacket.Shape.FACING_TILE) {
            // For FACING_TILE, color carries an entity id, and the tile faces that entity's eye
            // position. If the entity is absent, it falls back to the motion direction.
            var caster = Minecraft.m_91087_().f_91073_.m_6815_(v.color());
            if (caster != null) return caster.m_146892_().m_82546_(point).m_82541_();
        }
        return v.motion().m_82541_();
    }

    /**
     * A main ribbon, plus two mirrored pairs of short fins and whiskers for sides -1 and 1 when
     * detail is on.
     */
    private static void dragon(PoseStack pose, float age, float alpha, int color, boolean detail) {
        ribbon(pose, 0, 3.6F, 0.32F, age, alpha, color, false);
        for (var side : detail ? new int[]{-1, 1} : new int[0]) {
            pose.m_85836_();
            pose.m_85837_(side * 0.16, 0.07, 0.6);
            pose.m_252781_(Axis.f_252403_.m_252977_(side * 30));
            pose.m_252781_(Axis.f_252529_.m_252977_(-20F));
            ribbon(pose, 0, 0.9F, 0.12F, age, alpha, color, false);
            pose.m_85849_();
            pose.m_85836_();
            pose.m_85837_(side * 0.24, -0.04, 0.7);
            pose.m_252781_(Axis.f_252436_.m_252977_(side * 40));
            ribbon(pose, 0, 1.1F, 0.05F, age + 2, alpha, color, false);
            pose.m_85849_();
        }
    }

    /**
     * Twelve segments run along -Z with a sine sway in the offset axis, and the width tapers to
     * zero at the tip. Each segment is drawn as two crossed quads, so it stays visible from the
     * side, and u runs from 0.5 to 1.
     */
    private static void ribbon(PoseStack pose, float offset, float length, float width, float age,
                               float alpha, int color, boolean dark) {
        var b = BUFFERS.m_6299_(dark ? DARK : GLOW);
        var parts = 12;
        for (var i = 0; i < parts; i++) {
            var a = (float) i / parts;
            var d = (float) (i + 1) / parts;
            var z1 = -a * length;
            var z2 = -d * length;
            var x1 = offset + (float) Math.sin(a * 7 - age * 0.5) * 0.08F;
            var x2 = offset + (float) Math.sin(d * 7 - age * 0.5) * 0.08F;
            var w1 = width * (1 - a);
            var w2 = width * (1 - d);
            beamQuad(b, pose, x1 - w1, 0, z1, x1 + w1, 0, z1, x2 + w2, 0, z2, x2 - w2, 0, z2,
                    color, alpha, 0.5F + a * 0.5F, 0.5F + d * 0.5F);
            beamQuad(b, pose, 0, x1 - w1, z1, 0, x1 + w1, z1, 0, x2 + w2, z2, 0, x2 - w2, z2,
                    color, alpha, 0.5F + a * 0.5F, 0.5F + d * 0.5F);
        }
    }

    private static void ring(PoseStack pose, float radius, float alpha, int color, int parts) {
        var b = BUFFERS.m_6299_(GLOW);
        for (var i = 0; i < parts; i++) {
            var a = Math.PI * 2 * i / parts;
            var d = Math.PI * 2 * (i + 1) / parts;
            // Band width is 0.44. The inner edge is clamped at 0 so a small radius cannot turn the
            // band inside out.
            var inner = Math.max(0, radius - 0.22F);
            var outer = radius + 0.22F;
            beamQuad(b, pose,
                    (float) Math.cos(a) * inner, 0.10F, (float) Math.sin(a) * inner,
                    (float) Math.cos(a) * outer, 0.10F, (float) Math.sin(a) * outer,
                    (float) Math.cos(d) * outer, 0.10F, (float) Math.sin(d) * outer,
                    (float) Math.cos(d) * inner, 0.10F, (float) Math.sin(d) * inner,
                    color, alpha, 0.65F, 0.85F);
        }
    }

    /**
     * Every vertex gets an upward normal, and v spans only 0.2 to 0.3 of the texture.
     */
    private static void beamQuad(VertexConsumer b, PoseStack pose,
                                 float ax, float ay, float az, float bx, float by, float bz,
                                 float cx, float cy, float cz, float dx, float dy, float dz,
                                 int color, float alpha, float u0, float u1) {
        vertex(b, pose, ax, ay, az, u0, 0.2F, 0, 1, 0, alpha, color);
        vertex(b, pose, bx, by, bz, u0, 0.3F, 0, 1, 0, alpha, color);
        vertex(b, pose, cx, cy, cz, u1, 0.3F, 0, 1, 0, alpha, color);
        vertex(b, pose, dx, dy, dz, u1, 0.2F, 0, 1, 0, alpha, color);
    }

    private static void mesh(String name, PoseStack pose, RenderType type, float alpha, int color, int tile) {
        // Loaded once per name. A failed load caches an empty array, so nothing is drawn and
        // nothing is retried until a reload.
        var data = MESHES.computeIfAbsent(name, YakumanVisualClient::load);
        if (name.equals("tile")) {
            if (TILES[tile] == null) {
                var copy = data.clone();
                // Cells are 32×48 pixels in a 256 atlas, eight per row. Tile 10 gives du =
                // 2·32/256 = 0.25 and dv = 1·48/256 = 0.1875.
                var du = tile % 8 * 32 / 256F;
                var dv = tile / 8 * 48 / 256F;
                for (var i = 0; i < copy.length; i += 8) {
                    // Shift only UVs inside the first atlas cell onto this tile's cell.
                    if (copy[i + 3] < 32 / 256F && copy[i + 4] < 48 / 256F) {
                        copy[i + 3] += du;
                        copy[i + 4] += dv;
                    }
                }
                TILES[tile] = copy;
            }
            data = TILES[tile];
        }
        var b = BUFFERS.m_6299_(type);
        // Each triangle is 24 floats and is sent as four vertices, using j offsets 0, 8, 16, 16,
        // so it fits quad-based render types with a repeated last corner.
        for (var i = 0; i < data.length; i += 24)
            for (var j = 0; j < 4; j++) {
                var k = i + Math.min(j, 2) * 8;
                vertex(b, pose, data[k], data[k + 1], data[k + 2], data[k + 3], data[k + 4],
                        data[k + 5], data[k + 6], data[k + 7], alpha, color);
            }
    }

    private static void vertex(VertexConsumer b, PoseStack pose, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz, float alpha, int color) {
        // 0xF000F0 sets full block and sky light. Color is unpacked from 0xRRGGBB, and alpha is
        // scaled to 0–255.
        b.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
                .m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, (int) (alpha * 255))
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0).m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
    }

    private static float[] load(String name) {
        // native_slash is read from the slashblade namespace, and every other name maps to
        // fx_<name>.obj in this mod.
        var id = name.equals("native_slash")
                ? ResourceLocation.fromNamespaceAndPath("slashblade", "model/util/slash.obj")
                : SenDims.prefix("model/yakuman/fx_" + name + ".obj");
        try (var stream = Minecraft.m_91087_().m_91098_().m_215595_(id);
             var reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            List<float[]> positions = new ArrayList<>(), uvs = new ArrayList<>(), normals = new ArrayList<>();
            List<Float> out = new ArrayList<>();
            // Faces of other meshes are always kept. native_slash keeps only faces after a "g
            // base" line.
            var group = !name.equals("native_slash");
            for (String line; (line = reader.readLine()) != null; ) {
                var a = line.trim().split("\\s+");
                if (a.length == 0) continue;
                switch (a[0]) {
                    case "g" -> group = !name.equals("native_slash") || a.length > 1 && a[1].equals("base");
                    case "v" -> positions.add(new float[]{
                            Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])});
                    case "vt" -> uvs.add(new float[]{
                            Float.parseFloat(a[1]), 1 - Float.parseFloat(a[2])});
                    case "vn" -> normals.add(new float[]{
                            Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])});
                    case "f" -> {
                        if (!group) continue;
                        // Polygons are fan-triangulated from the first corner, so "f a b c d"
                        // yields (a,b,c) and (a,c,d).
                        for (var t = 2; t < a.length - 1; t++)
                            for (var index : new int[]{1, t, t + 1}) {
                                var ref = a[index].split("/");
                                var p = positions.get(index(ref[0], positions.size()));
                                var uv = ref.length > 1 && !ref[1].isEmpty()
                                        ? uvs.get(index(ref[1], uvs.size())) : new float[]{0, 0};
                                // native_slash UVs are shifted up by 0.425 before use.
                                var v = uv[1] - (name.equals("native_slash") ? 0.425F : 0);
                                var n = ref.length > 2 ? normals.get(index(ref[2], normals.size()))
                                        : new float[]{0, 1, 0};
                                // Needle and phantom meshes are turned a quarter turn about Y.
                                var orient = name.equals("needle") || name.equals("phantom");
                                float[] vertex = {
                                        orient ? -p[2] : p[0],
                                        p[1],
                                        orient ? p[0] : p[2],
                                        uv[0],
                                        v,
                                        orient ? -n[2] : n[0],
                                        n[1],
                                        orient ? n[0] : n[2]
                                };
                                for (var f : vertex) out.add(f);
                            }
                    }
                }
            }
            var result = new float[out.size()];
            for (var i = 0; i < result.length; i++) result[i] = out.get(i);
            return result;
        } catch (Exception error) {
            // Any read or parse error leaves the mesh empty rather than failing the frame.
            SenDims.LOGGER.error("Unable to load yakuman effect mesh {}", id, error);
            return new float[0];
        }
    }

    /**
     * OBJ indices are 1-based, and negative indices count back from the end. Index 3 becomes 2,
     * and -1 with size 10 becomes 9.
     */
    private static int index(String raw, int size) {
        var index = Integer.parseInt(raw);
        return index < 0 ? size + index : index - 1;
    }

    /**
     * Registered on the mod bus, where the client reload listener event is posted.
     */
    @Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Reload {

        @SubscribeEvent
        public static void register(RegisterClientReloadListenersEvent e) {
            // After each resource reload, cached meshes, tile copies and live visuals are all
            // dropped, so the new files are loaded on next use.
            e.registerReloadListener((ResourceManagerReloadListener) manager -> {
                MESHES.clear();
                Arrays.fill(TILES, null);
                VISUALS.clear();
            });
        }
    }
}
