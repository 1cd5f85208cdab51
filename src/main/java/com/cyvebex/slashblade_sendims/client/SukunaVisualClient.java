/*
 * Keeps the effect visuals the client has received and draws them each frame. accept files domain
 * visuals by owner, capped at 8 with the oldest insertion evicted first, and other visuals in a
 * queue capped at 128. It also removes a domain when a matching END arrives. The tick handler
 * expires entries by level time. At the AFTER_PARTICLES stage, every visual is passed through
 * SukunaGeometry into a private buffer source, which is then flushed once per render type. Every
 * entry point first calls world(), so stored visuals never outlive the level they arrived in.
 */
package com.cyvebex.slashblade_sendims.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class SukunaVisualClient {
    /**
     * began is the level time that age is measured from.
     */
    private record Visual(SukunaVisualPacket packet, double began) {
    }

    private static final LinkedHashMap<UUID, Visual> DOMAINS = new LinkedHashMap<>();
    private static final ArrayDeque<Visual> CUTS = new ArrayDeque<>();
    /**
     * This is a private buffer source with an initial capacity of 262144, flushed explicitly at
     * the end of render.
     */
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource
            .m_109898_(new BufferBuilder(1 << 18));
    private static final ResourceLocation TEXTURE = SenDims
            .prefix("textures/effect/holy_sword_light.png");
    private static final RenderType BODY = RenderType.m_110473_(TEXTURE);
    private static final RenderType LIGHT = RenderType.m_234335_(TEXTURE, false);
    /**
     * Holds the last seen level and is compared by identity in world().
     */
    private static Object world;

    private SukunaVisualClient() {
    }

    private static void world() {
        ClientLevel l = Minecraft.m_91087_().f_91073_;
        if (l != world) {
            world = l;
            DOMAINS.clear();
            CUTS.clear();
        }
    }

    public static void accept(SukunaVisualPacket p) {
        world();
        ClientLevel l = Minecraft.m_91087_().f_91073_;
        // Packets for another dimension, invalid packets, and packets arriving with no level
        // loaded are dropped.
        if (l == null || !p.valid() || !l.m_46472_().m_135782_().equals(p.dimension()))
            return;
        double now = l.m_46467_();
        if (p.stage() == SukunaVisualPacket.Stage.END) {
            Visual old = DOMAINS.get(p.owner());
            // A removal only happens when the id matches. That way a late END for an owner's
            // earlier domain leaves that owner's newer domain in place.
            if (old != null && old.packet.id() == p.id())
                DOMAINS.remove(p.owner());
        } else if (p.stage() == SukunaVisualPacket.Stage.DOMAIN) {
            // began is backdated by the packet's age, so a domain received late resumes
            // mid-animation. For example, now 1000 with age 40 gives began 960. Re-putting an
            // existing owner keeps its original insertion position in the LinkedHashMap.
            DOMAINS.put(p.owner(), new Visual(p, now - p.age()));
            while (DOMAINS.size() > 8)
                DOMAINS.remove(DOMAINS.keySet().iterator().next());
        } else {
            CUTS.addLast(new Visual(p, now));
            while (CUTS.size() > 128)
                CUTS.removeFirst();
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        world();
        ClientLevel l = Minecraft.m_91087_().f_91073_;
        if (l == null)
            return;
        double now = l.m_46467_();
        // These limits match the points at which the geometry's alpha reaches zero: 150 for
        // domains, 16 for wheels and 6 for the rest.
        DOMAINS.values().removeIf(v -> now - v.began >= 150.0);
        CUTS.removeIf(v -> now - v.began >= (v.packet.stage() == SukunaVisualPacket.Stage.WHEEL ? 16 : 6));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
            return;
        world();
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || (DOMAINS.isEmpty() && CUTS.isEmpty()))
            return;
        Vec3 camera = e.getCamera().m_90583_();
        // Partial tick is added so the animation age moves smoothly between ticks.
        double now = mc.f_91073_.m_46467_() + e.getPartialTick();
        for (Visual v : DOMAINS.values())
            draw(v, now, camera, e);
        for (Visual v : CUTS)
            draw(v, now, camera, e);
        // Both buffers are flushed only after every visual is drawn, so all quads for a render
        // type are batched together.
        BUFFERS.m_109912_(BODY);
        BUFFERS.m_109912_(LIGHT);
    }

    private static void draw(Visual v, double now, Vec3 camera, RenderLevelStageEvent e) {
        SukunaVisualPacket p = v.packet;
        // The value is compared against squared radii. Visuals beyond 128 are culled, and those
        // within 48 use the detailed near geometry. The frustum box extends ±21 and ±12 around the
        // origin.
        double distance = p.origin().m_82557_(camera);
        if (distance > 128 * 128
                || !e.getFrustum().m_113029_(new AABB(p.origin(), p.origin())
                        .m_82377_(21, 12, 21)))
            return;
        float age = (float) (now - v.began);
        SukunaGeometry.draw(p, age, distance < 48 * 48, (a, b, c, d, rgb, alpha, light) -> {
            // Nearly invisible quads are dropped before any vertices are written.
            if (alpha <= 0.005f)
                return;
            VertexConsumer c2 = BUFFERS.m_6299_(light ? LIGHT : BODY);
            // A single normal is taken from the edges a to b and a to c and shared by all four
            // corners. Positions are made relative to the camera before being written.
            Vec3 n = b.m_82546_(a).m_82537_(c.m_82546_(a)).m_82541_();
            vertex(c2, e.getPoseStack().m_85850_(), a.m_82546_(camera), n, rgb, alpha, 0, 0);
            vertex(c2, e.getPoseStack().m_85850_(), b.m_82546_(camera), n, rgb, alpha, 1, 0);
            vertex(c2, e.getPoseStack().m_85850_(), c.m_82546_(camera), n, rgb, alpha, 1, 1);
            vertex(c2, e.getPoseStack().m_85850_(), d.m_82546_(camera), n, rgb, alpha, 0, 1);
        });
    }

    private static void vertex(VertexConsumer c, PoseStack.Pose m, Vec3 p, Vec3 n, int rgb,
            float a, float u, float v) {
        // The colour is unpacked from 0xRRGGBB into 0 to 255 channels. Alpha is clamped to the
        // range 0 to 1 and then scaled, so 0.5 becomes 127.
        c.m_252986_(m.m_252922_(), (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_6122_((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255,
                        (int) (Math.max(0, Math.min(1, a)) * 255))
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(0xf000f0)
                .m_252939_(m.m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_)
                .m_5752_();
    }
}
