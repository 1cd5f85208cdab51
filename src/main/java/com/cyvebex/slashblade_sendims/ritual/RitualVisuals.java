/*
 * Sends ritual visual effects to clients by building a RitualVisualPacket for one stage: charge,
 * interrupt, release, warp or arrival. The public methods turn free-form kind, style and colour
 * strings into bounded packet fields. Each method returns false on a level that is not a
 * ServerLevel. Every stage except warp goes through broadcast, which drops invalid packets and
 * sends to each player in that level within RANGE of the effect's centre. Warp goes only to the
 * player it describes.
 */
package com.cyvebex.slashblade_sendims.ritual;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.network.RitualVisualPacket;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public final class RitualVisuals {
    /**
     * Radius in blocks. broadcast compares squared distances, so 96 becomes 9216 and no square
     * root is taken.
     */
    public static final double RANGE = 96.0D;

    private RitualVisuals() {}

    /**
     * Block coordinates are shifted by 0.5 so the range check measures from the block centre.
     * Ticks are clamped to 0..1200, traveler id is -1 and param is narrowed to float.
     */
    public static boolean charge(Level level, int x, int y, int z, String kind,
                                 String style, String colorA, String colorB, int ticks, double param) {
        if (!(level instanceof ServerLevel server)) return false;
        return broadcast(server, x + 0.5D, y + 0.5D, z + 0.5D,
                new RitualVisualPacket(server.m_46472_().m_135782_(), BlockPos.m_121882_(x, y, z),
                        RitualVisualPacket.Stage.CHARGE, kind(kind), style(style), color(colorA),
                        color(colorB), x, y, z, Mth.m_14045_(ticks, 0, 1200), -1, (float) param));
    }

    /**
     * Carries only the position; kind is fixed to SUMMON, style is empty, both colours are 0 and
     * ticks are 0.
     */
    public static boolean interrupt(Level level, int x, int y, int z) {
        if (!(level instanceof ServerLevel server)) return false;
        return broadcast(server, x + 0.5D, y + 0.5D, z + 0.5D,
                new RitualVisualPacket(server.m_46472_().m_135782_(), BlockPos.m_121882_(x, y, z),
                        RitualVisualPacket.Stage.INTERRUPT, RitualVisualPacket.Kind.SUMMON, "", 0, 0,
                        x, y, z, 0, -1, Float.NaN));
    }

    /**
     * Same centring as charge, but ticks are 0 and the caller's traveler id is carried instead of
     * a param.
     */
    public static boolean release(Level level, int x, int y, int z, String kind,
                                  String style, String colorA, String colorB, int travelerId) {
        if (!(level instanceof ServerLevel server)) return false;
        return broadcast(server, x + 0.5D, y + 0.5D, z + 0.5D,
                new RitualVisualPacket(server.m_46472_().m_135782_(), BlockPos.m_121882_(x, y, z),
                        RitualVisualPacket.Stage.RELEASE, kind(kind), style(style), color(colorA),
                        color(colorB), x, y, z, 0, travelerId, Float.NaN));
    }

    /**
     * Sent to this single player rather than broadcast. Ticks are clamped to 1..1200, so 0 becomes
     * 1, and the player's own id is the traveler id.
     */
    public static boolean warp(ServerPlayer player, String kind, String style,
                               String colorA, String colorB, int ticks) {
        if (player == null || player.m_9232_()) return false;
        RitualVisualPacket packet = new RitualVisualPacket(player.m_9236_().m_46472_().m_135782_(), 0L,
                RitualVisualPacket.Stage.WARP, kind(kind), style(style), color(colorA),
                color(colorB), player.m_20185_(), player.m_20186_(), player.m_20189_(),
                Mth.m_14045_(ticks, 1, 1200), player.m_19879_(), Float.NaN);
        SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
        return true;
    }

    /**
     * Takes exact coordinates, not a block. NaN or infinite values are rejected before any block
     * position is derived from them.
     */
    public static boolean arrival(Level level, double x, double y, double z, String kind,
                                  String style, String colorA, String colorB, int travelerId) {
        if (!(level instanceof ServerLevel server)) return false;
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) return false;
        return broadcast(server, x, y, z,
                new RitualVisualPacket(server.m_46472_().m_135782_(),
                        BlockPos.m_274561_(x, y, z).m_121878_(),
                        RitualVisualPacket.Stage.ARRIVAL, kind(kind), style(style), color(colorA),
                        color(colorB), x, y, z, 0, travelerId, Float.NaN));
    }

    /**
     * Returns false only for an invalid packet. It still returns true when no player is in range
     * and nothing is sent.
     */
    private static boolean broadcast(ServerLevel level, double x, double y, double z,
                                     RitualVisualPacket packet) {
        if (!packet.valid()) return false;
        double rangeSq = RANGE * RANGE;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20275_(x, y, z) <= rangeSq) {
                SenDims.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), packet);
            }
        }
        return true;
    }

    /**
     * Matching ignores case, so "Portal" gives PORTAL. Null or any unknown word falls back to
     * SUMMON.
     */
    private static RitualVisualPacket.Kind kind(String value) {
        if (value == null) return RitualVisualPacket.Kind.SUMMON;
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "breach" -> RitualVisualPacket.Kind.BREACH;
            case "portal" -> RitualVisualPacket.Kind.PORTAL;
            default -> RitualVisualPacket.Kind.SUMMON;
        };
    }

    /**
     * Null gives "default", while a blank string trims to "". Longer values are cut to 32
     * characters.
     */
    private static String style(String raw) {
        if (raw == null) return "default";
        String clean = raw.trim();
        return clean.length() <= 32 ? clean : clean.substring(0, 32);
    }

    // Parses "r g b" components in the 0..1 range into a packed 0xRRGGBB value; white on bad input.
    static int color(String value) {
        if (value == null) return 0xFFFFFF;
        String[] parts = value.trim().split("\\s+");
        // Parts beyond the third are ignored.
        if (parts.length < 3) return 0xFFFFFF;
        int color = 0;
        try {
            for (int i = 0; i < 3; i++) {
                // Each channel shifts the earlier ones left 8 bits. For "1 0.5 0": 255, then
                // round(127.5)=128, then 0, giving 0xFF8000. Values outside 0..1 are clamped.
                color = (color << 8)
                        | Mth.m_14045_(Math.round(Float.parseFloat(parts[i]) * 255.0F), 0, 255);
            }
            return color;
        } catch (NumberFormatException ignored) {
            return 0xFFFFFF;
        }
    }
}
