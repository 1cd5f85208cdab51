/*
 * Redirects dimension travel into and out of Twilight Forest castles. intoCastle places arrivals
 * from other dimensions in the main hall of the nearest castle found by FinalCastleLocator, and
 * records a return point for players. outOfCastle applies only to entities leaving from inside a
 * main hall. It sends players to their recorded return point if it is in the destination
 * dimension, otherwise to the destination's shared spawn, after nudging the spot to somewhere
 * standable. A null result from either method leaves travel to the default handling.
 */
package com.cyvebex.slashblade_sendims.twilight;

import com.cyvebex.slashblade_sendims.config.SenDimsConfig;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;

import twilightforest.init.TFBlocks;

/**
 * 终界城堡传送：从其它维度进入暮色森林时落到最近城堡的主殿；
 * 在主殿内离开暮色森林时回到记录的返回点（或目标世界出生点）附近。
 */
public final class FinalCastleTeleports {

    /** 返回点在 PlayerPersisted 下的键。 */
    private static final String RETURN_KEY = "slashblade_sendims.tf_return";
    /** 查找城堡的最大栅格圈数。 */
    private static final int SEARCH_REGIONS = 16;
    /** 落点相对主殿西北角的 X 偏移。 */
    private static final double ARRIVAL_LOCAL_X = 9.5;
    /** 落点相对主殿西北角的 Z 偏移。 */
    private static final double ARRIVAL_LOCAL_Z = 25.0;

    private FinalCastleTeleports() {}

    /** 离开城堡的结果；非玩家实体时 info 为 null。 */
    public record Exit(@Nullable PortalInfo info) {}

    @Nullable
    public static PortalInfo intoCastle(Entity entity, ServerLevel dest) {
        // Only travel from a non-Twilight dimension into the Twilight Forest, with the config
        // option on, is redirected.
        if (!SenDimsConfig.TF_CASTLE_PORTAL.get() || !FinalCastleLocator.isTwilight(dest)
                || FinalCastleLocator.isTwilight(entity.m_9236_())) {
            return null;
        }
        // Horizontal coordinates are scaled by the two dimension types' ratio, then clamped by the
        // destination's world border.
        double scale = DimensionType.m_63908_(entity.m_9236_().m_6042_(), dest.m_6042_());
        BlockPos projected = dest.m_6857_().m_187569_(entity.m_20185_() * scale, entity.m_20186_(), entity.m_20189_() * scale);
        // 16 rings of 256-block regions bound the search to roughly 4096 blocks each way.
        BlockPos center = FinalCastleLocator.findNearestCastle(dest, projected.m_123341_(), projected.m_123343_(), SEARCH_REGIONS);
        if (center == null) {
            return null; // 附近没有城堡，交回默认传送
        }
        if (entity instanceof ServerPlayer player) {
            // This runs before the entity moves, so it stores the dimension and position being
            // left.
            rememberReturn(player);
        }
        // Center minus MAIN_HALF is the hall's northwest corner; a center at (0, y, 0) yields an
        // arrival at x -14.5, z 1.0, one block above floor level.
        double x = center.m_123341_() - FinalCastleLocator.MAIN_HALF + ARRIVAL_LOCAL_X;
        double z = center.m_123343_() - FinalCastleLocator.MAIN_HALF + ARRIVAL_LOCAL_Z;
        return new PortalInfo(new Vec3(x, center.m_123342_() + 1, z),
                Vec3.f_82478_, -90.0F, entity.m_146909_());
    }

    @Nullable
    public static Exit outOfCastle(Entity entity, ServerLevel dest) {
        // Only travel out of the Twilight Forest, from a server level and from inside a main hall,
        // is handled here.
        if (!SenDimsConfig.TF_CASTLE_PORTAL.get() || FinalCastleLocator.isTwilight(dest)
                || !(entity.m_9236_() instanceof ServerLevel from)
                || !FinalCastleLocator.isInMainHall(from, entity.m_20183_())) {
            return null;
        }
        // Non-players get an Exit with no PortalInfo.
        if (!(entity instanceof ServerPlayer player)) {
            return new Exit(null);
        }
        BlockPos origin = readReturn(player, dest);
        if (origin == null) {
            origin = dest.m_220360_();
        }
        return new Exit(new PortalInfo(Vec3.m_82539_(findStandable(dest, origin)), Vec3.f_82478_,
                player.m_146908_(), player.m_146909_()));
    }

    /** 在 PlayerPersisted 下记录玩家当前维度与坐标作为返回点。 */
    private static void rememberReturn(ServerPlayer player) {
        // The compound is written back at the end, because reading a missing compound yields one
        // that is not attached to the parent.
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("dim", player.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128405_("x", player.m_146903_());
        tag.m_128405_("y", player.m_146904_());
        tag.m_128405_("z", player.m_146907_());
        persisted.m_128365_(RETURN_KEY, tag);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    /** 仅当记录的维度与目标维度一致时返回记录的坐标，否则为 null。 */
    @Nullable
    private static BlockPos readReturn(ServerPlayer player, ServerLevel dest) {
        // The stored point is read but never cleared, so it stays until the next entry overwrites
        // it.
        CompoundTag tag = player.getPersistentData().m_128469_("PlayerPersisted").m_128469_(RETURN_KEY);
        ResourceLocation dim = ResourceLocation.m_135820_(tag.m_128461_("dim"));
        if (dim == null || !dim.equals(dest.m_46472_().m_135782_())) {
            return null;
        }
        return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
    }

    /** 由内向外逐圈（每圈 dy 0..2）找可站立且不挨传送门的位置；找不到则取 origin 上方一格。 */
    private static BlockPos findStandable(ServerLevel level, BlockPos origin) {
        // Each radius tries heights 0 to 2 before widening: first the origin, then origin+1 and
        // +2, then the ring at radius 1.
        for (int r = 0; r <= 3; r++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        BlockPos pos = origin.m_7918_(dx, dy, dz);
                        if (isStandable(level, pos)) return pos;
                    }
                }
            }
        }
        return origin.m_7494_();
    }

    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        BlockState feet = level.m_8055_(pos);
        BlockState head = level.m_8055_(pos.m_7494_());
        BlockState ground = level.m_8055_(pos.m_7495_());
        // Feet and head must have empty collision shapes, the block below must have a sturdy top,
        // and neither the feet nor the ground block may be a twilight portal.
        return !isPortal(feet) && !isPortal(ground)
                && feet.m_60812_(level, pos).m_83281_()
                && head.m_60812_(level, pos.m_7494_()).m_83281_()
                && ground.m_60783_(level, pos.m_7495_(), net.minecraft.core.Direction.UP);
    }

    private static boolean isPortal(BlockState state) {
        return state.m_60713_(TFBlocks.TWILIGHT_PORTAL.get());
    }
}
