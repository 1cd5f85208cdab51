/*
 * Keeps a client-side table of up to eight ritual visuals keyed by packet id, fed by accept, which
 * routes each packet stage to charge, release, interrupt, warp or arrival handling. The client
 * tick ends timed-out phases: an expired summon or portal charge becomes a short interrupt before
 * it is removed. At the start of each render frame, rituals within range claim one of three slots,
 * and their shader uniforms are baked into that slot's canvases. After particles in the world
 * pass, only rituals that own a baked slot are drawn as geometry sampling those canvases. A change
 * of client level drops every ritual and frees its slot.
 */
package com.cyvebex.slashblade_sendims.client.ritual;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.config.SenDimsConfig;
import com.cyvebex.slashblade_sendims.network.RitualVisualPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * 仪式视觉的客户端管线。
 * <p>
 * 收到仪式包后按 id 记录仪式；每帧开始时把可见仪式的图样烘焙到固定数量的槽画布，
 * 世界渲染的粒子阶段之后再用这些画布绘制贴花、光柱、符文墙与汇流。
 * 烘焙出现异常时停用着色器视觉，直到资源重载。
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims", value = Dist.CLIENT)
public final class RitualVisualClient {

    /**
     * Cap on tracked rituals; put evicts from the head of the insertion order once the table grows
     * past it.
     */
    private static final int MAX_RITUALS = 8;
    /**
     * Only this many rituals own canvases at once, so at most three are drawn per frame; the rest
     * wait until assign gives them a slot.
     */
    private static final int SLOT_COUNT = 3;

    /** 到达效果的键与仪式 id 异或，避免与同 id 的仪式撞键 */
    private static final long ARRIVAL_SALT = 0x5deece66dL;

    /**
     * Release beams of summons and breaches stay visible out to at least this distance, even when
     * the configured maximum is smaller.
     */
    private static final double SKY_BEAM_RANGE = 160.0;
    /**
     * Within this distance a ritual is baked every frame with Detail 1; beyond it Detail is 0 and
     * re-baking drops to one frame in three.
     */
    private static final double DETAIL_RANGE  = 48.0;
    /** 释放时屏幕波纹的触发半径 */
    private static final double RIPPLE_RANGE  = 32.0;

    /** 款式名 -> shader 整数码 */
    private static final java.util.Map<String, Integer> STYLES = java.util.Map.of(
            "default", 0, "aether", 1, "undergarden", 2, "tofu", 3,
            "deep_realm_1", 4, "deep_realm_2", 5, "return", 6,
            "map_teleport", 7, "bedrock", 8);

    /** 召唤仪式的八个源方块偏移（相对核心），汇流从这里流向中心 */
    private static final int[][] SUMMON_SOURCES = {
            {1, 2, 0}, {-1, 2, 0}, {0, 2, 1}, {0, 2, -1}, {1, 1, 1}, {-1, 1, -1}, {1, 1, -1}, {-1, 1, 1}};

    /** 传送门仪式的八个源方块偏移（与核心同高） */
    private static final int[][] PORTAL_SOURCES = {
            {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1},
            {1, 0, 1}, {-1, 0, -1}, {1, 0, -1}, {-1, 0, 1}};

    /**
     * bake sends these to shaders as explicit codes 0 to 3, chosen in a switch rather than by
     * ordinal.
     */
    enum Phase {
        CHARGE,
        RELEASE,
        INTERRUPT,
        ARRIVAL
    }

    /** 一个正在显示的仪式；key 为 RITUALS 中的键 */
    private static final class Ritual {
        /**
         * Table key: the packet id, or the id XORed with ARRIVAL_SALT for arrivals.
         */
        final long key;
        final RitualVisualPacket.Kind kind;
        final int style;
        final float[] colorA;
        final float[] colorB;
        final int colorAInt;
        final int coreX, coreY, coreZ;
        /** 视觉中心，用于距离计算与剔除 */
        final double centerX, centerY, centerZ;
        /**
         * Kept at least 1 tick, so progress never divides by zero.
         */
        final int duration;
        /**
         * Radians from the packet param for portals whose param is finite; -100 otherwise, and
         * sent to the circle shader as Heading.
         */
        final float heading;
        /** 地面贴花的采样结果 */
        RitualGeometry.Decal decal;
        /** 释放冲击环的地面采样结果 */
        RitualGeometry.Decal shock;
        Phase phase;
        /**
         * Game time when this record was created; shader Time and charge progress count from here.
         */
        double start;
        double phaseStart;
        double expireAt;
        /**
         * Progress captured when a charge is interrupted; it stays 1 otherwise, and release resets
         * it to 1.
         */
        float frozenProgress = 1f;
        /**
         * Breach level eases from levelFrom, starting at tick levelAt, toward levelTo over four
         * ticks.
         */
        float levelFrom, levelTo;
        double levelAt;
        /**
         * Where a portal traveler stood at release; draw puts a short fading beam there.
         */
        Vec3 departure;
        /**
         * The slot this ritual believes it owns; it is only valid while slot.owner points back to
         * this ritual.
         */
        Slot slot;
        /**
         * True once the slot's canvases hold a bake of this ritual; it is reset whenever the slot
         * changes, and render skips unbaked rituals.
         */
        boolean baked;

        Ritual(long key, RitualVisualPacket packet, Phase phase, double now) {
            this.key = key;
            this.kind = packet.kind();
            // Style names are lowercased before lookup, and any unknown name falls back to code 0.
            this.style = STYLES.getOrDefault(packet.style().toLowerCase(Locale.ROOT), 0);
            this.colorA = rgb(packet.colorA());
            this.colorB = rgb(packet.colorB());
            this.colorAInt = packet.colorA();
            this.phase = phase;
            this.start = now;
            this.phaseStart = now;
            this.duration = Math.max(1, packet.duration());
            // Both branches take the integer core from the packet position; they differ only in
            // where the visual centre sits.
            if (phase == Phase.ARRIVAL) {
                // 到达：以落点本身为中心
                this.centerX = packet.x();
                this.centerY = packet.y();
                this.centerZ = packet.z();
                this.coreX = Mth.m_14107_(packet.x());
                this.coreY = Mth.m_14107_(packet.y());
                this.coreZ = Mth.m_14107_(packet.z());
            } else {
                // 其余：以核心方块列的水平中心为中心
                this.coreX = Mth.m_14107_(packet.x());
                this.coreY = Mth.m_14107_(packet.y());
                this.coreZ = Mth.m_14107_(packet.z());
                this.centerX = coreX + 0.5;
                this.centerY = coreY;
                this.centerZ = coreZ + 0.5;
            }
            float param = packet.param();
            this.heading = kind == RitualVisualPacket.Kind.PORTAL && Float.isFinite(param)
                    ? (float) Math.toRadians(param) : -100.0f;
        }

        /**
         * Decal radius in blocks; decals are sampled with an extent 0.4 larger, so a summon
         * samples out to 5.4.
         */
        float radius() {
            return phase == Phase.ARRIVAL ? 2.5f : switch (kind) {
                case SUMMON -> 5.0f;
                case PORTAL -> 3.5f;
                case BREACH -> 3.0f;
            };
        }

        /**
         * Charge progress is elapsed ticks over duration: 30 ticks into a 60-tick charge gives
         * 0.5. Breach charges, releases and arrivals report 1, and interrupts report the frozen
         * value.
         */
        float progress(double now) {
            if (phase == Phase.CHARGE && kind != RitualVisualPacket.Kind.BREACH) {
                return (float) Mth.m_14008_((now - start) / duration, 0.0, 1.0);
            }
            return phase == Phase.INTERRUPT ? frozenProgress : 1f;
        }

        /**
         * Smoothstep from levelFrom to levelTo over four ticks. With from 0, to 0.5 and two ticks
         * elapsed, k is 0.5, eases to 0.5, and the level is 0.25.
         */
        float breachLevel(double now) {
            double k = Mth.m_14008_((now - levelAt) / 4.0, 0, 1);
            k = k * k * (3 - 2 * k);
            return (float) (levelFrom + (levelTo - levelFrom) * k);
        }

        /**
         * True for summons and portals outside arrival; only these get rune walls and streams.
         */
        boolean structured() {
            return phase != Phase.ARRIVAL && kind != RitualVisualPacket.Kind.BREACH;
        }

        /**
         * Height where beams and streams meet: two blocks above the core for summons, one for the
         * other kinds.
         */
        double beamBaseY() {
            return switch (kind) {
                case SUMMON -> coreY + 2.0;
                case PORTAL -> coreY + 1.0;
                case BREACH -> coreY + 1.0;
            };
        }

        /**
         * Distance from the visual centre, used for range checks, slot contention and detail
         * level.
         */
        double distanceSqr(Vec3 camera) {
            double dx = centerX - camera.f_82479_;
            double dy = centerY - camera.f_82480_;
            double dz = centerZ - camera.f_82481_;
            return dx * dx + dy * dy + dz * dz;
        }
    }

    /**
     * Five canvases reused by whichever ritual owns the slot. Only the circle canvas follows the
     * configured resolution; the index keeps canvas names distinct per slot.
     */
    private static final class Slot {
        final RitualCanvas circle;
        final RitualCanvas shock;
        final RitualCanvas runes;
        final RitualCanvas beam;
        final RitualCanvas stream;
        Ritual owner;

        Slot(int index, int circleSize) {
            this.circle = new RitualCanvas("slot" + index + "_circle", circleSize, circleSize, false);
            this.shock = new RitualCanvas("slot" + index + "_shock", 512, 512, false);
            this.runes = new RitualCanvas("slot" + index + "_runes", 1024, 256, true);
            this.beam = new RitualCanvas("slot" + index + "_beam", 64, 512, false);
            this.stream = new RitualCanvas("slot" + index + "_stream", 256, 32, false);
        }
    }

    /**
     * Insertion order doubles as recency: put re-inserts at the tail, so the head is always the
     * least recently updated ritual.
     */
    private static final LinkedHashMap<Long, Ritual> RITUALS = new LinkedHashMap<>();
    /**
     * Created on the first bake by ensureSlots; render returns early until then.
     */
    private static Slot[] slots;
    /**
     * One buffer source whose fixed builders are keyed by each slot canvas's glow render type.
     */
    private static MultiBufferSource.BufferSource buffers;
    /**
     * Level the table belongs to, compared by identity in world().
     */
    private static Object world;
    /**
     * Bake frame counter, used to stagger re-bakes of far rituals.
     */
    private static int frame;

    private RitualVisualClient() {
    }

    /**
     * Unpacks 0xRRGGBB into 0..1 channels; 0xFF8000 gives 1.0, about 0.502 and 0.0.
     */
    private static float[] rgb(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255.0f,
                ((color >> 8) & 0xFF) / 255.0f,
                (color & 0xFF) / 255.0f};
    }

    private static boolean enabled() {
        return SenDimsConfig.RITUAL_ENABLED.get();
    }

    /**
     * Every entry point calls this before touching the table. When the client level differs from
     * the remembered one, including a switch to or from no level, each ritual gives up its slot
     * and the table is emptied.
     */
    private static void world() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != world) {
            world = level;
            for (Ritual ritual : RITUALS.values()) {
                unassign(ritual);
            }
            RITUALS.clear();
        }
    }

    /**
     * Clears the slot's owner only if it still points at this ritual, so a slot already taken by
     * another ritual is left alone.
     */
    private static void unassign(Ritual ritual) {
        if (ritual.slot != null && ritual.slot.owner == ritual) {
            ritual.slot.owner = null;
        }
        ritual.slot = null;
    }

    // ---------------- 包到达逻辑 ----------------

    public static void accept(RitualVisualPacket packet) {
        // Runs world() first, so records from a previous level are gone before the new packet is
        // handled.
        world();
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || !enabled() || !level.m_46472_().m_135782_().equals(packet.dimension())) {
            return; // 其他维度的包直接丢弃，不触发屏幕效果
        }
        // Game time in ticks; every expiry and phase timestamp uses this clock.
        double now = level.m_46467_();
        switch (packet.stage()) {
            case CHARGE -> charge(level, packet, now);
            case RELEASE -> release(level, packet, now);
            case INTERRUPT -> {
                Ritual ritual = RITUALS.get(packet.id());
                // Only a charging ritual can be interrupted; interrupts for releases, arrivals or
                // unknown ids do nothing. The interrupt then lasts 16 ticks.
                if (ritual != null && ritual.phase == Phase.CHARGE) {
                    ritual.frozenProgress = ritual.progress(now);
                    ritual.phase = Phase.INTERRUPT;
                    ritual.phaseStart = now;
                    ritual.expireAt = now + 16;
                }
            }
            // A warp creates no ritual; it only starts the screen effect, with mode 1 for breaches
            // and 0 otherwise.
            case WARP -> RitualScreenEffect.warp(
                    packet.kind() == RitualVisualPacket.Kind.BREACH ? 1 : 0,
                    packet.colorA(), packet.duration());
            case ARRIVAL -> {
                long key = packet.id() ^ ARRIVAL_SALT; // 与同 id 的仪式键错开
                Ritual ritual = new Ritual(key, packet, Phase.ARRIVAL, now);
                // Arrival decals sample the ground at the packet height, rounded to a block, with
                // no footprint.
                ritual.decal = RitualGeometry.sample(level, ritual.centerX, ritual.centerZ,
                        Mth.m_14107_(packet.y()), ritual.radius(), ritual.radius() + 0.4f,
                        RitualGeometry.Footprint.NONE);
                ritual.expireAt = now + 32; // 全程约 1.6 秒
                put(ritual);
                // Only the player whose entity id matches the packet gets the full-screen arrival
                // effect.
                if (mc.f_91074_ != null && packet.entity() == mc.f_91074_.m_19879_()) {
                    RitualScreenEffect.arrive(packet.colorA(), packet.kind() == RitualVisualPacket.Kind.BREACH);
                }
            }
        }
    }

    /**
     * Breach charges update one record in place, while summon and portal charges build a new
     * record on each packet.
     */
    private static void charge(ClientLevel level, RitualVisualPacket packet, double now) {
        Ritual existing = RITUALS.get(packet.id());
        if (packet.kind() == RitualVisualPacket.Kind.BREACH) {
            // The breach target is param / 3 limited to 0..1, so a param of 1.5 gives 0.5; a
            // non-finite param gives 0.34.
            float target = Float.isFinite(packet.param())
                    ? Mth.m_14036_(packet.param() / 3f, 0, 1) : 0.34f;
            // A repeated breach charge eases from the level shown right now toward the new target
            // and extends expiry, keeping its decal, slot and start time.
            if (existing != null && existing.kind == RitualVisualPacket.Kind.BREACH
                    && existing.phase == Phase.CHARGE) {
                existing.levelFrom = existing.breachLevel(now);
                existing.levelTo = target;
                existing.levelAt = now;
                existing.expireAt = now + packet.duration() + 10;
                return;
            }
            Ritual ritual = create(level, packet, now);
            ritual.levelFrom = 0f;
            ritual.levelTo = target;
            ritual.levelAt = now;
            ritual.expireAt = now + packet.duration() + 10;
            put(ritual);
            return;
        }
        // Each summon or portal charge restarts start and progress, and put carries the old slot
        // over. The expiry falls 40 ticks after the nominal duration, and tick then turns the
        // record into an interrupt.
        Ritual ritual = create(level, packet, now); // inactivity timeout: interrupt, not erase
        ritual.expireAt = now + packet.duration() + 40;
        put(ritual);
    }

    private static Ritual create(ClientLevel level, RitualVisualPacket packet, double now) {
        Ritual ritual = new Ritual(packet.id(), packet, Phase.CHARGE, now);
        // The footprint passed to the ground sampler depends on kind: 3×3 for summons, centre only
        // for portals, none for breaches.
        RitualGeometry.Footprint footprint = switch (ritual.kind) {
            case SUMMON -> RitualGeometry.Footprint.THREE_BY_THREE;
            case PORTAL -> RitualGeometry.Footprint.CENTER;
            case BREACH -> RitualGeometry.Footprint.NONE;
        };
        ritual.decal = RitualGeometry.sample(level, ritual.centerX, ritual.centerZ,
                ritual.coreY, ritual.radius(), ritual.radius() + 0.4f, footprint);
        return ritual;
    }

    /**
     * With no record, or after an interrupt, a fresh ritual is created, so time restarts; a
     * charging record switches phase in place and keeps its start.
     */
    private static void release(ClientLevel level, RitualVisualPacket packet, double now) {
        Ritual ritual = RITUALS.get(packet.id());
        if (ritual == null || ritual.phase == Phase.INTERRUPT) {
            ritual = create(level, packet, now);
            put(ritual);
        }
        ritual.phase = Phase.RELEASE;
        ritual.phaseStart = now;
        ritual.frozenProgress = 1f;
        switch (ritual.kind) {
            case SUMMON -> {
                // Summons sample a 12-block shock ring with extent 12.5, which bake and draw use
                // only during release.
                ritual.shock = RitualGeometry.sample(level, ritual.centerX, ritual.centerZ,
                        ritual.coreY, 12.0, 12.5f, RitualGeometry.Footprint.NONE);
                ritual.expireAt = now + 42;
            }
            case PORTAL -> {
                // A negative entity id means there is no traveler; the fallback departure point is
                // one block above the core centre.
                Entity traveler = packet.entity() >= 0 ? level.m_6815_(packet.entity()) : null;
                ritual.departure = traveler != null ? traveler.m_20182_()
                        : new Vec3(ritual.centerX, ritual.coreY + 1.0, ritual.centerZ);
                ritual.expireAt = now + 26;
            }
            case BREACH -> {
                ritual.levelTo = 1f;
                ritual.levelFrom = 1f;
                ritual.shock = RitualGeometry.sample(level, ritual.centerX, ritual.centerZ,
                        ritual.coreY, 8.0, 8.5f, RitualGeometry.Footprint.NONE);
                ritual.expireAt = now + 32;
            }
        }
        // 冲击时在附近玩家屏幕上触发波纹（传送门无冲击，不触发）
        if (ritual.kind != RitualVisualPacket.Kind.PORTAL) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                // The ripple starts at the beam base, and its strength falls off quadratically: at
                // 16 blocks k is 0.5 and strength is 0.25; at 32 or more there is no ripple.
                Vec3 origin = new Vec3(ritual.centerX, ritual.beamBaseY(), ritual.centerZ);
                double distance = player.m_20182_().m_82554_(origin);
                if (distance < RIPPLE_RANGE) {
                    double k = 1.0 - distance / RIPPLE_RANGE;
                    RitualScreenEffect.ripple(origin, (float) (k * k), packet.colorA());
                }
            }
        }
    }

    /**
     * Replacing a record keeps the slot with the key, but the new record starts unbaked, so render
     * skips it until the next bake.
     */
    private static void put(Ritual ritual) {
        Ritual previous = RITUALS.remove(ritual.key); // 重新放到表尾，被驱逐的总是最久未更新的
        if (previous != null) {
            ritual.slot = previous.slot;
            if (ritual.slot != null) {
                ritual.slot.owner = ritual;
            }
        }
        RITUALS.put(ritual.key, ritual);
        // The head of the map is the oldest entry, which is evicted until the size is back to
        // MAX_RITUALS.
        while (RITUALS.size() > MAX_RITUALS) {
            Iterator<Ritual> it = RITUALS.values().iterator();
            unassign(it.next()); // 被驱逐的仪式立即让出槽
            it.remove();
        }
    }

    // ---------------- 每刻池子维护 ----------------

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Acts only once per client tick, at the END phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        world();
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || RITUALS.isEmpty()) {
            return;
        }
        double now = level.m_46467_();
        // While the terrain-loading screen shows, arrival timestamps move forward one tick per
        // tick, so elapsed time holds still.
        if (Minecraft.m_91087_().f_91080_ instanceof ReceivingLevelScreen) {
            // 加载地形界面期间推迟到达效果的计时，使其在界面关闭后才播放
            for (Ritual ritual : RITUALS.values()) {
                if (ritual.phase == Phase.ARRIVAL) {
                    ritual.start += 1;
                    ritual.phaseStart += 1;
                    ritual.expireAt += 1;
                }
            }
        }
        Iterator<Ritual> it = RITUALS.values().iterator();
        while (it.hasNext()) {
            Ritual ritual = it.next();
            if (now < ritual.expireAt) {
                continue;
            }
            // An expired summon or portal charge becomes an interrupt with frozen progress and 16
            // more ticks; every other expired record is removed.
            if (ritual.phase == Phase.CHARGE && ritual.kind != RitualVisualPacket.Kind.BREACH) {
                ritual.frozenProgress = ritual.progress(now);
                ritual.phase = Phase.INTERRUPT;
                ritual.phaseStart = now;
                ritual.expireAt = now + 16;
            } else {
                unassign(ritual); // 过期移除并让出槽
                it.remove();
            }
        }
    }

    // ---------------- 渲染提交 1：烘焙画布 ----------------

    @SubscribeEvent
    public static void bake(TickEvent.RenderTickEvent event) {
        // 帧开始时烘焙画布，世界渲染时再使用
        if (event.phase != TickEvent.Phase.START || RITUALS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // Baking needs a loaded level, visuals enabled, and RitualShaders reporting that baking is
        // ready.
        if (level == null || !enabled() || !RitualShaders.bakeReady()) {
            return;
        }
        ensureSlots();
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        // The partial tick is added so baked animation moves smoothly between game ticks.
        double now = level.m_46467_() + event.renderTickTime; // 插值时间
        float glow = IrisCompat.shaderPackInUse() ? SenDimsConfig.RITUAL_SHADER_PACK_GLOW.get().floatValue() : 1.0f;
        float intensity = SenDimsConfig.RITUAL_INTENSITY.get().floatValue();
        double maxDistance = SenDimsConfig.RITUAL_MAX_DISTANCE.get();
        frame++;
        boolean any = false;
        int index = 0;
        try {
            for (Ritual ritual : RITUALS.values()) {
                index++;
                double distance = Math.sqrt(ritual.distanceSqr(camera));
                boolean skyBeam = ritual.phase == Phase.RELEASE && ritual.kind != RitualVisualPacket.Kind.PORTAL;
                // A ritual beyond range, or one that cannot win a slot, is not baked this frame
                // but keeps any slot it already owns.
                if (distance > (skyBeam ? Math.max(maxDistance, SKY_BEAM_RANGE) : maxDistance)
                        || !assign(ritual, distance, camera)) {
                    continue;
                }
                // 远处已烘焙过的仪式只每三帧重烘一次
                if (ritual.baked && distance > DETAIL_RANGE && (frame + index) % 3 != 0) {
                    continue;
                }
                // Detail is 1 within DETAIL_RANGE and 0 beyond it.
                bake(ritual, now, glow, intensity, distance <= DETAIL_RANGE ? 1f : 0f);
                ritual.baked = true;
                any = true;
            }
        } catch (RuntimeException error) {
            SenDims.LOGGER.warn("Ritual canvas bake failed; ritual shader visuals are disabled until resources reload", error);
            RitualShaders.circle = null; // 停用烘焙，直到资源重载
            return;
        } finally {
            if (any) {
                // 交还主渲染目标并复位混合状态
                RitualCanvas.restoreMainTarget();
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            }
        }
    }

    private static void ensureSlots() {
        // Circle size is the configured resolution limited to 512..2048 and rounded down to a
        // power of two, so 1500 gives 1024. Slots and buffers are built once; later calls only
        // pass the current size to resize on each circle canvas.
        int circleSize = Integer.highestOneBit(Mth.m_14045_(
                SenDimsConfig.RITUAL_CANVAS_RESOLUTION.get(), 512, 2048));
        if (slots == null) {
            slots = new Slot[SLOT_COUNT];
            Map<RenderType, BufferBuilder> fixed = new HashMap<>();
            for (int i = 0; i < SLOT_COUNT; i++) {
                Slot slot = slots[i] = new Slot(i, circleSize);
                // Each glow render type gets its own fixed builder sized for its geometry, and a
                // small builder serves as the fallback.
                fixed.put(slot.circle.glow, new BufferBuilder(32768));
                fixed.put(slot.shock.glow, new BufferBuilder(131072));
                fixed.put(slot.runes.glow, new BufferBuilder(32768));
                fixed.put(slot.beam.glow, new BufferBuilder(2048));
                fixed.put(slot.stream.glow, new BufferBuilder(32768));
            }
            buffers = MultiBufferSource.m_109900_(fixed, new BufferBuilder(256));
        }
        for (Slot slot : slots) {
            slot.circle.resize(circleSize, circleSize);
        }
    }

    /** 为仪式分配槽：空槽优先，否则抢占所属仪式离相机最远且比它更远的槽 */
    private static boolean assign(Ritual ritual, double distance, Vec3 camera) {
        // A ritual keeps its slot only while ownership is mutual.
        if (ritual.slot != null && ritual.slot.owner == ritual) {
            return true;
        }
        ritual.slot = null;
        Slot farthest = null;
        double farthestDistance = distance;
        for (Slot slot : slots) {
            // A slot whose owner has left the table counts as free.
            if (slot.owner == null || !RITUALS.containsValue(slot.owner)) {
                slot.owner = ritual;
                ritual.slot = slot;
                ritual.baked = false;
                return true;
            }
            // With owners at 10, 40 and 25 blocks, a ritual at 30 takes the 40-block slot; at 50
            // it gets none.
            double other = Math.sqrt(slot.owner.distanceSqr(camera));
            if (other > farthestDistance) {
                farthest = slot;
                farthestDistance = other;
            }
        }
        if (farthest == null) {
            return false; // 所有槽的仪式都更近，不抢占
        }
        // The displaced ritual loses its slot and has to win one back on a later frame before it
        // is drawn again.
        farthest.owner.slot = null;
        farthest.owner.baked = false;
        farthest.owner = ritual;
        ritual.slot = farthest;
        ritual.baked = false;
        return true;
    }

    /**
     * Sets uniforms and renders into the slot's canvases. The circle shader is reused for the
     * shock ring by overwriting Mode, Radius and Extent after the circle bake, so this order
     * matters.
     */
    private static void bake(Ritual ritual, double now, float glow, float intensity, float detail) {
        Slot slot = ritual.slot;
        float time = (float) (now - ritual.start);
        float phaseTime = (float) (now - ritual.phaseStart);
        float progress = ritual.progress(now);
        // Explicit codes keep the shader's phase values independent of enum order.
        float phase = switch (ritual.phase) {
            case CHARGE -> 0f;
            case RELEASE -> 1f;
            case INTERRUPT -> 2f;
            case ARRIVAL -> 3f;
        };
        // Kind uses the packet enum's ordinal, so reordering those constants changes the codes the
        // shaders see.
        float kind = ritual.kind.ordinal();
        float radius = ritual.radius();

        // Mode is 2 for arrivals, 3 for breaches and 0 otherwise; Inner is 1 only for non-arrival
        // portals. Level is sent for every kind and stays 0 when the level fields were never set.
        ShaderInstance circle = RitualShaders.circle;
        set(circle, "Time", time);
        set(circle, "Progress", progress);
        set(circle, "Phase", phase);
        set(circle, "PhaseTime", phaseTime);
        set(circle, "Mode", ritual.phase == Phase.ARRIVAL ? 2f
                : ritual.kind == RitualVisualPacket.Kind.BREACH ? 3f : 0f);
        set(circle, "Kind", kind);
        set(circle, "Style", ritual.style);
        set(circle, "Radius", radius);
        set(circle, "Extent", radius + 0.4f);
        set(circle, "Heading", ritual.heading);
        set(circle, "Glow", glow);
        set(circle, "Intensity", intensity);
        set(circle, "Inner", ritual.kind == RitualVisualPacket.Kind.PORTAL
                && ritual.phase != Phase.ARRIVAL ? 1f : 0f);
        set(circle, "Level", ritual.breachLevel(now));
        set(circle, "Detail", detail);
        color(circle, ritual);
        slot.circle.bake(circle);

        // The shock ring is baked only while releasing and only when a ring was sampled.
        if (ritual.shock != null && ritual.phase == Phase.RELEASE) {
            set(circle, "Mode", 1f); // 冲击环模式
            set(circle, "Radius", ritual.kind == RitualVisualPacket.Kind.BREACH ? 8f : 12f);
            set(circle, "Extent", ritual.shock.extent());
            slot.shock.bake(circle);
        }

        // Every ritual gets a beam canvas baked in Mode 0.
        ShaderInstance beam = RitualShaders.beam;
        set(beam, "Time", time);
        set(beam, "Style", ritual.style);
        set(beam, "Glow", glow);
        set(beam, "Intensity", intensity);
        color(beam, ritual);
        set(beam, "Mode", 0f);
        slot.beam.bake(beam);

        // Only summons and portals outside arrival get runes, and the stream canvas is baked only
        // while charging.
        if (ritual.structured()) {
            if (ritual.phase == Phase.CHARGE) {
                set(beam, "Mode", 1f); // 汇流模式
                slot.stream.bake(beam);
            }
            ShaderInstance runes = RitualShaders.runes;
            set(runes, "Time", time);
            set(runes, "Progress", progress);
            set(runes, "Phase", phase);
            set(runes, "PhaseTime", phaseTime);
            set(runes, "Style", ritual.style);
            set(runes, "Glow", glow);
            set(runes, "Intensity", intensity);
            set(runes, "Detail", detail);
            color(runes, ritual);
            slot.runes.bake(runes);
        }
    }

    /**
     * Writes a single float uniform looked up by name.
     */
    private static void set(ShaderInstance shader, String name, float value) {
        shader.m_173356_(name).m_5985_(value);
    }

    /**
     * Both colours are written as RGB triples from the unpacked channels.
     */
    private static void color(ShaderInstance shader, Ritual ritual) {
        shader.m_173356_("ColorA").m_5889_(ritual.colorA[0], ritual.colorA[1], ritual.colorA[2]);
        shader.m_173356_("ColorB").m_5889_(ritual.colorB[0], ritual.colorB[1], ritual.colorB[2]);
    }

    // ---------------- 渲染提交 2：世界内显示 ----------------

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Screen effects get the camera and render before any ritual check, so they run even with
        // no rituals or with visuals disabled.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        RitualScreenEffect.captureCamera(event.getProjectionMatrix(),
                event.getPoseStack().m_85850_().m_252922_(), event.getCamera().m_90583_());
        RitualScreenEffect.render(event.getPartialTick());
        world();
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || RITUALS.isEmpty() || slots == null || !enabled() || IrisCompat.shadowPass()) {
            return; // 阴影通道中不绘制
        }

        Vec3 camera = event.getCamera().m_90583_();
        double now = level.m_46467_() + event.getPartialTick();
        PoseStack poses = event.getPoseStack();
        Matrix4f pose = poses.m_85850_().m_252922_();
        Matrix3f normal = poses.m_85850_().m_252943_();

        double maxDistance = SenDimsConfig.RITUAL_MAX_DISTANCE.get();
        boolean drew = false;
        for (Ritual ritual : RITUALS.values()) {
            // Canvases belong to slots, so a ritual that does not own its slot, or has not baked
            // into it, is skipped.
            if (ritual.slot == null || ritual.slot.owner != ritual || !ritual.baked) {
                continue;
            }
            double distance = Math.sqrt(ritual.distanceSqr(camera));
            boolean skyBeam = ritual.phase == Phase.RELEASE && ritual.kind != RitualVisualPacket.Kind.PORTAL;
            if (distance > (skyBeam ? Math.max(maxDistance, SKY_BEAM_RANGE) : maxDistance)) {
                continue;
            }
            // The cull box reaches 4 blocks below the centre. With a shock ring its half-width is
            // 13, enough for the 12-block ring; otherwise it is radius plus 1, which is 6 for a
            // summon.
            double top = skyBeam ? 100.0 : 6.0; // 剔除盒在中心之上的高度
            double r = ritual.shock != null ? 13.0 : ritual.radius() + 1.0;
            AABB bounds = new AABB(ritual.centerX - r, ritual.centerY - 4.0, ritual.centerZ - r,
                    ritual.centerX + r, ritual.centerY + top, ritual.centerZ + r);
            if (!event.getFrustum().m_113029_(bounds)) {
                continue;
            }
            draw(ritual, now, pose, normal, camera);
            drew = true;
        }
        // Each slot's buffers are flushed by render type in a fixed order: shock, circle, runes,
        // stream, beam.
        if (drew) {
            // 按渲染类型逐个提交各槽的缓冲
            for (Slot slot : slots) {
                buffers.m_109912_(slot.shock.glow);
                buffers.m_109912_(slot.circle.glow);
                buffers.m_109912_(slot.runes.glow);
                buffers.m_109912_(slot.stream.glow);
                buffers.m_109912_(slot.beam.glow);
            }
        }
    }

    /**
     * Smoothstep on k limited to 0..1; smooth(0.5) is 0.5 and smooth(0.25) is 0.15625.
     */
    private static double smooth(double k) {
        k = Mth.m_14008_(k, 0.0, 1.0);
        return k * k * (3.0 - 2.0 * k);
    }

    /**
     * 按阶段绘制贴花、冲击环、光柱、符文墙与汇流。
     */
    private static void draw(Ritual ritual, double now, Matrix4f pose, Matrix3f normal, Vec3 cam) {
        // The decal is drawn in every phase. Arrivals and breaches return before the rune-wall
        // code, which serves summons and portals only.
        Slot slot = ritual.slot;
        double t = now - ritual.start;
        double pt = now - ritual.phaseStart;
        double cx = ritual.centerX, cz = ritual.centerZ;
        double camX = cam.f_82479_, camY = cam.f_82480_, camZ = cam.f_82481_;
        RitualGeometry.decal(buffers.m_6299_(slot.circle.glow), pose, normal,
                ritual.decal, camX, camY, camZ, 1f);
        if (ritual.shock != null && ritual.phase == Phase.RELEASE) {
            RitualGeometry.decal(buffers.m_6299_(slot.shock.glow), pose, normal,
                    ritual.shock, camX, camY, camZ, 1f);
        }
        VertexConsumer beam = buffers.m_6299_(slot.beam.glow);
        double baseY = ritual.beamBaseY();
        if (ritual.phase == Phase.ARRIVAL) {
            // 到达光柱：从上方落到地面后淡出
            double ground = ritual.decal.count() > 0 ? ritual.decal.maxY() : ritual.centerY;
            // At pt = 3, fall is 0.5, so the beam base sits 3 blocks above ground and the width is
            // 3.1; the fade starts after 6 ticks and finishes at 20.
            double fall = smooth(pt / 6.0);
            float k = (float) (1.0 - smooth((pt - 6.0) / 14.0));
            RitualGeometry.beam(beam, pose, normal, cx, ground + 6.0 * (1.0 - fall), cz,
                    2.2 + 1.8 * (1.0 - fall), 0.9, camX, camY, camZ, k);
            return;
        }
        if (ritual.kind == RitualVisualPacket.Kind.BREACH) {
            if (ritual.phase == Phase.RELEASE) {
                // 裂隙释放：升起后收窄的光柱
                double width = 1.4 * (1.0 - smooth((pt - 3.0) / 17.0)) + 0.05;
                RitualGeometry.beam(beam, pose, normal, cx, baseY, cz, 24.0 * smooth(pt / 3.0),
                        width, camX, camY, camZ, 1f);
            }
            return;
        }
        // Portals use 0.8 scale and a smaller rune wall than summons.
        double scale = ritual.kind == RitualVisualPacket.Kind.SUMMON ? 1.0 : 0.8;
        double wallRadius = ritual.kind == RitualVisualPacket.Kind.SUMMON ? 2.4 : 2.3;
        double wallMax = ritual.kind == RitualVisualPacket.Kind.SUMMON ? 3.5 : 2.8;
        double wallBase = ritual.coreY - 1.0; // 符文墙底部在核心下方一格
        VertexConsumer runes = buffers.m_6299_(slot.runes.glow);
        switch (ritual.phase) {
            case CHARGE -> {
                double progress = ritual.progress(now);
                // Height climbs one step at ticks 0, 13 and 26, each eased over 4 ticks. At t = 14
                // a summon's beam is 1.15625 high, and at t = 20 it is 2.
                double stage = t < 13 ? 1 : t < 26 ? 2 : 3;
                double stageStart = t < 13 ? 0 : t < 26 ? 13 : 26;
                double height = (stage - 1 + smooth((t - stageStart) / 4.0)) * scale;
                // From tick 30 the width pulses by up to 15%.
                double width = 0.9 * (t >= 30 ? 1.0 + 0.15 * Math.sin(t * 0.8) : 1.0);
                RitualGeometry.beam(beam, pose, normal, cx, baseY, cz, height, width, camX, camY, camZ, 1f);
                // The wall rises between progress 0.2 and 0.9; at 0.55 a summon wall is 3.5 × 0.5
                // = 1.75 high.
                RitualGeometry.wall(runes, pose, normal, cx, wallBase, cz, wallRadius,
                        wallMax * smooth((progress - 0.2) / 0.7), camX, camY, camZ, 1f);
                streams(ritual, buffers.m_6299_(slot.stream.glow), pose, normal, cam, progress);
            }
            case RELEASE -> {
                if (ritual.kind == RitualVisualPacket.Kind.SUMMON) {
                    // The width holds at 1.6 until tick 4 and then narrows to 0.05 by tick 30; at
                    // pt = 17 it is 0.85. The beam height reaches 96 after 3 ticks.
                    double width = 1.6 * (1.0 - smooth((pt - 4.0) / 26.0)) + 0.05;
                    RitualGeometry.beam(beam, pose, normal, cx, baseY, cz, 96.0 * smooth(pt / 3.0),
                            width, camX, camY, camZ, 1f);
                    // 符文墙随时间持续升高
                    RitualGeometry.wall(runes, pose, normal, cx, wallBase, cz, wallRadius,
                            wallMax * (1.0 + pt * 0.35), camX, camY, camZ, 1f);
                } else {
                    // A portal release shrinks its beam to zero over 6 ticks while the wall stays
                    // at full height.
                    RitualGeometry.beam(beam, pose, normal, cx, baseY, cz,
                            3.0 * scale * (1.0 - smooth(pt / 6.0)), 0.9, camX, camY, camZ, 1f);
                    RitualGeometry.wall(runes, pose, normal, cx, wallBase, cz, wallRadius,
                            wallMax, camX, camY, camZ, 1f);
                    if (ritual.departure != null) {
                        Vec3 d = ritual.departure;
                        RitualGeometry.beam(beam, pose, normal, d.f_82479_, d.f_82480_, d.f_82481_,
                                2.4, 0.7 * (1.0 - smooth(pt / 8.0)), camX, camY, camZ, 1f);
                    }
                }
            }
            case INTERRUPT -> {
                // The beam falls from its frozen height over 6 ticks, and the wall scales down
                // linearly over 15 ticks.
                double height = 3.0 * scale * ritual.frozenProgress * (1.0 - smooth(pt / 6.0));
                RitualGeometry.beam(beam, pose, normal, cx, baseY, cz, height, 0.9, camX, camY, camZ, 1f);
                RitualGeometry.wall(runes, pose, normal, cx, wallBase, cz, wallRadius,
                        wallMax * smooth((ritual.frozenProgress - 0.2) / 0.7) * (1.0 - pt / 15.0),
                        camX, camY, camZ, 1f);
            }
            default -> {
            }
        }
    }

    /**
     * Draws the streams from the eight source blocks toward the beam base, each fading in as
     * charge progress grows.
     */
    private static void streams(Ritual ritual, VertexConsumer out, Matrix4f pose, Matrix3f normal,
                                Vec3 cam, double progress) {
        double tx = ritual.centerX, ty = ritual.beamBaseY() + 0.05, tz = ritual.centerZ;
        int[][] offsets = ritual.kind == RitualVisualPacket.Kind.SUMMON ? SUMMON_SOURCES : PORTAL_SOURCES;
        for (int i = 0; i < offsets.length; i++) {
            // Integer division pairs the sources, so the pairs start at progress 0, 0.12, 0.24 and
            // 0.36. At progress 0.30 the third pair has k = smooth(0.6) = 0.648, and the fourth
            // pair is skipped.
            double start = (i / 2) * 0.12;
            float k = (float) smooth((progress - start) / 0.1);
            if (k <= 0) {
                continue;
            }
            int[] o = offsets[i];
            // Each stream starts at the centre of a source block, 0.02 above its base, and ends
            // 0.05 above the beam base.
            RitualGeometry.stream(out, pose, normal,
                    ritual.coreX + o[0] + 0.5, ritual.coreY + o[1] + 0.02, ritual.coreZ + o[2] + 0.5,
                    tx, ty, tz, 0.9, 0.16, cam.f_82479_, cam.f_82480_, cam.f_82481_, k);
        }
    }
}
