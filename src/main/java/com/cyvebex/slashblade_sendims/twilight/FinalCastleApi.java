/*
 * Thin static wrappers that let callers query the castle with plain block coordinates. isOnSummit
 * builds a BlockPos and defers to FinalCastleLocator, but only on server levels. hasWardenNear
 * searches a cube around the point for living wardens.
 */
package com.cyvebex.slashblade_sendims.twilight;

import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 终界城堡相关查询的简单静态入口，参数只用基础类型。
 */
public final class FinalCastleApi {

    private FinalCastleApi() {}

    /** 该坐标是否位于终界城堡塔顶范围内（仅服务端世界）。 */
    public static boolean isOnSummit(Level level, int x, int y, int z) {
        return level instanceof ServerLevel serverLevel
                && FinalCastleLocator.isOnSummit(serverLevel, new BlockPos(x, y, z));
    }

    /** 以 (x,y,z) 为中心、halfExtent 半径内是否存在存活的 {@link TwilightBladeWarden}。 */
    public static boolean hasWardenNear(Level level, int x, int y, int z, int halfExtent) {
        // Upper bounds add 1 so the block at +halfExtent falls inside the box; halfExtent 2 at
        // x=10 spans 8 to 13, covering blocks 8 through 12.
        AABB box = new AABB(x - halfExtent, y - halfExtent, z - halfExtent,
                x + halfExtent + 1, y + halfExtent + 1, z + halfExtent + 1);
        return !level.m_6443_(TwilightBladeWarden.class, box, LivingEntity::m_6084_).isEmpty();
    }
}
