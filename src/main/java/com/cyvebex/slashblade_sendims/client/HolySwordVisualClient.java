/*
 * Shows holy-sword visuals on the client from network packets: `accept` records them, `tick`
 * expires them and `render` draws them. Cast visuals live in `CASTS`, keyed by owner, cast id and
 * kind. Charge visuals live in `CHARGES`, with one per user. Each entry point calls `checkWorld`
 * first, so both maps are dropped whenever the client level object changes. Rendering sends every
 * visual through `HolySwordGeometry.draw` into one shared buffer and material. A single mote
 * budget is shared across all visuals in a frame.
 */
package com.cyvebex.slashblade_sendims.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.config.HolySwordVisualConfig;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket;
import com.cyvebex.slashblade_sendims.sa.HolySwordArts;
import com.cyvebex.slashblade_sendims.se.HolySwordEffects;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class HolySwordVisualClient {
	private static final RenderType MATERIAL = RenderType.m_234335_(SenDims.prefix("textures/effect/holy_sword_atlas.png"), false);
	private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(new BufferBuilder(256 * 1024));
	private record Key(UUID owner, long id, HolySwordGeometry.Kind kind) {}
	/**
	 * Insertion-ordered maps let `trim` evict the earliest-added entry first.
	 */
	private static final Map<Key, Visual> CASTS = new LinkedHashMap<>();
	private static final Map<UUID, Visual> CHARGES = new LinkedHashMap<>();
	private static ClientLevel world;

	/**
	 * `began` is backdated by an offset, so age reflects how far the effect had progressed when
	 * first seen. `canceled` stays -1 until a CANCEL stage arrives.
	 */
	private static final class Visual {
		HolySwordVisualPacket packet;
		final HolySwordGeometry.Kind kind;
		double began, refreshed, pulse, canceled = -1;
		int phase;
		float height;
		Visual(HolySwordVisualPacket p, HolySwordGeometry.Kind kind, double now, int offset) {
			packet = p; this.kind = kind; began = now - offset; refreshed = now; pulse = now;
			phase = p.stage() == HolySwordVisualPacket.Stage.PULSE_2 ? 2 : (p.stage() == HolySwordVisualPacket.Stage.PULSE_1 ? 1 : 0);
			height = p.skyHeight();
		}
	}

	private static void checkWorld() {
		ClientLevel current = Minecraft.m_91087_().f_91073_;
		if (current != world) { CASTS.clear(); CHARGES.clear(); world = current; }
	}

	public static void accept(HolySwordVisualPacket p) {
		checkWorld();
		// Packets for another dimension, invalid packets, and all packets while the effect is
		// disabled are ignored before any state changes.
		if (world == null || !world.m_46472_().m_135782_().equals(p.dimension()) || !p.valid() || !HolySwordVisualConfig.ENABLED.get()) return;

		double now = world.m_46467_();
		if (p.stage() == HolySwordVisualPacket.Stage.STOP_CHARGE) {
			Visual charge = CHARGES.get(p.user());
			// The cast id must match, so a late stop from an earlier cast cannot remove a newer
			// charge.
			if (charge != null && charge.packet.castId() == p.castId()) CHARGES.remove(p.user());
			return;
		}
		if (p.stage() == HolySwordVisualPacket.Stage.CANCEL) {
			// Matching casts are only marked, not removed; `tick` drops them 4 ticks later and
			// `render` fades their intensity to zero over those 4 ticks.
			CASTS.forEach((castKey, v) -> { if (castKey.owner.equals(p.user()) && castKey.id == p.castId()) v.canceled = now; });
			return;
		}
		if (p.stage() == HolySwordVisualPacket.Stage.CHARGE) {
			Visual charge = CHARGES.get(p.user());
			if (charge == null || charge.packet.castId() != p.castId()) {
				charge = new Visual(p, HolySwordGeometry.Kind.CHARGE, now, p.chargeTicks());
				CHARGES.put(p.user(), charge);
			}
			// The start time is recomputed on every refresh: with now = 100 and `chargeTicks` =
			// 30, `began` = 70, so age is 30.
			charge.packet = p; charge.refreshed = now; charge.began = now - p.chargeTicks();
			trim(CHARGES, 32);
			return;
		}

		// Any cast stage ends the user's charge visual.
		CHARGES.remove(p.user());
		HolySwordGeometry.Kind kind = p.excalibur() ? HolySwordGeometry.Kind.EXCALIBUR
				: p.stage() == HolySwordVisualPacket.Stage.OPEN ? HolySwordGeometry.Kind.OPEN : HolySwordGeometry.Kind.CALIBURN;
		// A CALIBURN visual replaces the OPEN visual of the same cast.
		if (kind == HolySwordGeometry.Kind.CALIBURN) {
			CASTS.remove(new Key(p.user(), p.castId(), HolySwordGeometry.Kind.OPEN));
		}
		Key key = new Key(p.user(), p.castId(), kind);
		Visual visual = CASTS.get(key);
		int phase = p.stage() == HolySwordVisualPacket.Stage.PULSE_2 ? 2 : p.stage() == HolySwordVisualPacket.Stage.PULSE_1 ? 1 : 0;
		if (visual == null) {
			// A visual first seen at a later pulse starts already aged (10 ticks for phase 2, 4
			// for phase 1), so it lines up with the sequence.
			visual = new Visual(p, kind, now, phase == 2 ? 10 : phase == 1 ? 4 : 0);
			CASTS.put(key, visual);
		} else if (phase > visual.phase) {
			visual.packet = p; visual.phase = phase; visual.pulse = now; visual.height = p.skyHeight();
		}
		trim(CASTS, 32);
	}

	// Drops the oldest entries (insertion order) until the map fits the limit
	private static <K> void trim(Map<K, Visual> map, int limit) {
		while (map.size() > limit) map.remove(map.keySet().iterator().next());
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		// The expiry work runs once per client tick, at its END phase.
		if (event.phase != TickEvent.Phase.END) return;
		checkWorld();
		if (world == null) return;
		double now = world.m_46467_();
		// Casts expire once older than their kind's lifetime, or more than 4 ticks after a cancel.
		CASTS.values().removeIf(v -> now - v.began > HolySwordGeometry.lifetime(v.kind)
				|| (v.canceled >= 0 && now - v.canceled > 4));
		// Charges expire after more than 24 ticks without a CHARGE refresh, or earlier if the user
		// has visibly stopped.
		CHARGES.values().removeIf(v -> now - v.refreshed > 24 || stoppedUsing(v, now));
		if (!HolySwordVisualConfig.ENABLED.get()) { CASTS.clear(); CHARGES.clear(); }
	}

	private static boolean stoppedUsing(Visual v, double now) {
		Entity entity = world.m_6815_(v.packet.entityId());
		// If the entity is missing or its UUID differs, this returns false and leaves removal to
		// the 24-tick timeout.
		if (!(entity instanceof LivingEntity user) || !user.m_20148_().equals(v.packet.user())) return false;
		ISlashBladeState state = NamelessSeries.getBladeState(user);
		// A 2-tick grace since the last refresh avoids dropping a charge between packets.
		return now - v.refreshed > 2 && (!HolySwordEffects.charging(user, state) || !HolySwordArts.isArt(state.getSlashArtsKey()));
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
		checkWorld();
		if (world == null || !HolySwordVisualConfig.ENABLED.get() || CASTS.isEmpty() && CHARGES.isEmpty()) return;

		Minecraft mc = Minecraft.m_91087_();
		Vec3 camera = event.getCamera().m_90583_();
		// Adding the partial tick makes ages advance smoothly between ticks.
		double now = world.m_46467_() + event.getPartialTick();
		ArrayList<Visual> effects = new ArrayList<>(CASTS.values());
		effects.addAll(CHARGES.values());
		// Visuals are ordered by their origin's distance to the camera, so nearer ones draw first
		// and use the mote budget before farther ones.
		effects.sort(Comparator.comparingDouble(visual -> visual.packet.origin().m_82557_(camera)));
		VertexConsumer consumer = BUFFERS.m_6299_(MATERIAL);
		PoseStack.Pose pose = event.getPoseStack().m_85850_();
		// The atlas holds three sprites side by side
		HolySwordGeometry.Sink sink = (a, b, c, d, rgb, alpha, sprite) -> {
			if (alpha <= 0.005F) return;
			float u = sprite / 3.0F;
			vertex(consumer, pose, a.m_82546_(camera), rgb, alpha, u, 0);
			vertex(consumer, pose, b.m_82546_(camera), rgb, alpha, u + 1 / 3.0F, 0);
			vertex(consumer, pose, c.m_82546_(camera), rgb, alpha, u + 1 / 3.0F, 1);
			vertex(consumer, pose, d.m_82546_(camera), rgb, alpha, u, 1);
		};
		int budget = HolySwordVisualConfig.MOTE_BUDGET.get();
		for (Visual v : effects) {
			HolySwordVisualPacket p = v.packet;
			Vec3 origin = p.origin(), end = p.end();
			boolean firstPerson = mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.user()) && mc.f_91066_.m_92176_().m_90612_();
			// Charge visuals follow the live entity rather than the packet position. They start
			// 0.25 below the eye and are pushed 0.55 along the look direction in first person. The
			// end sits 1.2 further along the look direction.
			if (v.kind == HolySwordGeometry.Kind.CHARGE && world.m_6815_(p.entityId()) instanceof LivingEntity user
					&& user.m_20148_().equals(p.user())) {
				origin = user.m_20299_(event.getPartialTick()).m_82520_(0, -0.25, 0);
				origin = origin.m_82549_(user.m_20154_().m_82490_(firstPerson ? 0.55 : 0));
				end = origin.m_82549_(user.m_20154_().m_82490_(1.2));
			}
			double distance = origin.m_82554_(camera);
			// Beyond this range a visual is skipped entirely. Inside it, intensity fades over the
			// last 16 blocks: at distance 120 of 128, the factor is 8/16 = 0.5.
			double range = p.excalibur() ? 192 : 128;
			if (distance > range) continue;
			AABB bounds = new AABB(origin, end).m_82400_(p.excalibur() ? 25 : 17);
			// Culling bounds cover the padded origin-to-end box joined with the column up to the
			// visual's sky height.
			bounds = bounds.m_82367_(new AABB(origin, origin.m_82520_(0, v.height, 0)).m_82400_(5));
			if (!event.getFrustum().m_113029_(bounds)) continue;
			float age = (float) Math.max(0, now - v.began);
			float intensity = HolySwordVisualConfig.INTENSITY.get().floatValue();
			intensity *= (float) Mth.m_14008_((range - distance) / 16.0, 0.0, 1.0);
			if (v.canceled >= 0) intensity *= (float) Mth.m_14008_(1.0 - (now - v.canceled) / 4.0, 0.0, 1.0);
			// Only cast kinds stop at their lifetime here; charges are bounded by `tick` alone.
			if (v.kind != HolySwordGeometry.Kind.CHARGE && age >= HolySwordGeometry.lifetime(v.kind)) continue;
			boolean near = distance < HolySwordVisualConfig.DETAIL_DISTANCE.get();
			// `draw` returns how much budget it used, which is subtracted before the next visual.
			// The seed mixes the cast id with the user's UUID bits.
			budget -= HolySwordGeometry.draw(new HolySwordGeometry.Frame(v.kind, origin, end, v.height,
					age, (float) Math.max(0, now - v.pulse), v.phase,
					p.castId() ^ p.user().getLeastSignificantBits(), near, firstPerson,
					HolySwordVisualConfig.SKY_LIGHT.get(), intensity, budget), p.excalibur(), camera, sink);
		}
		// All visuals batched into the shared buffer are flushed together once the loop ends.
		BUFFERS.m_109912_(MATERIAL);
	}

	private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, Vec3 point, int rgb, float alpha, float u, float v) {
		// The packed RGB is split into 8-bit channels and alpha is clamped to 0..1 before scaling
		// to 255. The light value 0xF000F0 is full brightness and the normal points up.
		consumer.m_252986_(pose.m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
				.m_6122_(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, (int) (Mth.m_14036_(alpha, 0, 1) * 255))
				.m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_252939_(pose.m_252943_(), 0, 1, 0).m_5752_();
	}

	private HolySwordVisualClient() {}
}
