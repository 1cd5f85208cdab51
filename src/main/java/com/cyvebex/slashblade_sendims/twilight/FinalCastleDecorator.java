/*
 * Adds blocks, loot chests and guards to the rooms that castle structure pieces already generate.
 * Each decorate method takes the piece, the level and the bounds of the current generation pass.
 * It works in piece-local coordinates, which worldPos converts through the piece's own transform.
 * The set, setIfAir, chest and guard helpers all skip positions outside those bounds, so a
 * position on another pass's area is simply skipped. Guards get GUARD_TAG, which FinalCastleEvents
 * later reads to register them as leaders.
 */
package com.cyvebex.slashblade_sendims.twilight;

import com.cyvebex.slashblade_sendims.mixin.minecraft.StructurePieceWorldPosInvoker;
import com.cyvebex.slashblade_sendims.mixin.twilightforest.TowerWingComponentAccessor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import twilightforest.init.TFBlocks;
import twilightforest.init.TFEntities;
import twilightforest.world.components.structures.finalcastle.FinalCastleEntranceTowerComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleMazeTower13Component;

/**
 * 终界城堡装饰——在各结构件已有的房间上追加方块、战利品箱和守卫。
 *
 * <p>所有方块只在传入的 {@code sbb}（本次 postProcess 的生成范围）内放置。
 * 守卫带 {@link #GUARD_TAG} 标记，以 STRUCTURE 方式生成并设为不消失。
 */
public final class FinalCastleDecorator {

    /** 城堡守卫标记——加入世界时据此登记为首领。 */
    public static final String GUARD_TAG = "sdbf_castle_guard";

    /** 主殿传送门外圈装饰方块池（按坐标确定选取）。 */
    private static final List<BlockState> PORTAL_DECO = List.of(
            Blocks.f_50112_.m_49966_(), Blocks.f_50111_.m_49966_(),
            Blocks.f_50034_.m_49966_(), Blocks.f_50115_.m_49966_());

    private FinalCastleDecorator() {}

    /** 主殿：2×2 传送门 + 草地边框与装饰 + 四盏灯 + 补给箱与塔楼箱。 */
    public static void decorateMain(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        BlockState grass = Blocks.f_50440_.m_49966_();
        BlockState portal = TFBlocks.TWILIGHT_PORTAL.get().m_49966_();
        // The 4×4 square from x 4..7 and z 23..26 has a 2×2 core at x 5..6, z 24..25, which gets
        // portal below and air above. The outer ring gets grass below and a decoration above,
        // picked by coordinates; for example x=4, z=23 gives 28+69=97, and floorMod(97, 4)=1
        // selects the second entry.
        for (int x = 4; x <= 7; x++) {
            for (int z = 23; z <= 26; z++) {
                boolean inner = x >= 5 && x <= 6 && z >= 24 && z <= 25;
                set(world, sbb, piece, x, 1, z, inner ? portal : grass);
                set(world, sbb, piece, x, 2, z, inner ? Blocks.f_50016_.m_49966_()
                        : PORTAL_DECO.get(Math.floorMod(x * 7 + z * 3, PORTAL_DECO.size())));
            }
        }
        BlockState lantern = Blocks.f_50681_.m_49966_();
        set(world, sbb, piece, 4, 1, 21, lantern);
        set(world, sbb, piece, 8, 1, 21, lantern);
        set(world, sbb, piece, 4, 1, 28, lantern);
        set(world, sbb, piece, 8, 1, 28, lantern);
        // With replace false, these supply chests appear only where the spot is air above a sturdy
        // top face.
        chest(world, sbb, piece, 2, 1, 19, "supply", false);
        chest(world, sbb, piece, 2, 1, 29, "supply", false);
        // y=31 处的塔楼箱
        chest(world, sbb, piece, 14, 31, 2, "tower", false);
    }

    /** 屋顶：四边空气处围 5 格高紫色力场墙（避开四角塔），另放紫钥匙箱与守卫。 */
    public static void decorateRoof(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        BlockState field = TFBlocks.VIOLET_FORCE_FIELD.get().m_49966_();
        // Walls run along local x and z at 1 and 51, five blocks high. setIfAir leaves existing
        // structure untouched, and inCornerTower cuts out the tower footprints.
        for (int along = 0; along <= 52; along++) {
            for (int y = 1; y <= 5; y++) {
                if (!inCornerTower(along, 1)) setIfAir(world, sbb, piece, along, y, 1, field);
                if (!inCornerTower(along, 51)) setIfAir(world, sbb, piece, along, y, 51, field);
                if (!inCornerTower(1, along)) setIfAir(world, sbb, piece, 1, y, along, field);
                if (!inCornerTower(51, along)) setIfAir(world, sbb, piece, 51, y, along, field);
            }
        }
        // 紫钥匙箱
        chest(world, sbb, piece, 10, 3, 10, "key_violet", false);
        // 信徒守卫
        guard(world, sbb, piece, 14, 3, 14, TFEntities.ADHERENT.get());
    }

    /** 大塔：覆盖放置一个塔楼箱。 */
    public static void decorateLargeTower(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        chest(world, sbb, piece, 6, 1, 6, "tower", true);
    }

    /** 迷宫塔：只处理 13 格迷宫塔与入口塔这两种具体类型。 */
    public static void decorateMazeTower(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        // Exact class comparison, so subclasses of either component get no decoration here.
        Class<?> type = piece.getClass();
        if (type == FinalCastleMazeTower13Component.class) {
            // 迷宫塔：角落塔楼箱
            cornerChest(piece, world, sbb, "tower");
        } else if (type == FinalCastleEntranceTowerComponent.class) {
            // 入口塔：黄钥匙箱 + 红帽守卫
            int y = entranceY(piece);
            cornerChest(piece, world, sbb, "key_yellow");
            guard(world, sbb, piece, 8, y, 8, TFEntities.REDCAP.get());
        }
    }

    /** 钟楼：覆盖放置蓝钥匙箱 + 幽魂守卫。 */
    public static void decorateBellTower(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        chest(world, sbb, piece, 7, 9, 8, "key_blue", true);
        guard(world, sbb, piece, 10, 9, 10, TFEntities.WRAITH.get());
    }

    /** 损毁塔：角落放置荆棘塔箱。 */
    public static void decorateDamagedTower(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        cornerChest(piece, world, sbb, "thorn_tower");
    }

    /** 地牢房间：按包围盒哈希约半数房间在某个角落放地牢箱。 */
    public static void decorateDungeonRoom(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        // About half the rooms get a chest, chosen from a hash of the room's bounding box rather
        // than world randomness, so the same room always gets the same result.
        BoundingBox room = piece.m_73547_();
        // 约半数房间放置——其余留空
        long hash = Mth.m_14130_(room.m_162395_(), room.m_162396_(), room.m_162398_());
        // An even hash means no chest for this room.
        if ((hash & 1L) == 0L) return;
        // Bits 1 and 2 of the hash pick one of four corners: bit 0 of corner selects x 1 or 29,
        // and bit 1 selects z 1 or 29. For example, a hash ending in binary 101 gives corner 2,
        // which means x=1 and z=29.
        int corner = (int) (hash >>> 1) & 3;
        int x = (corner & 1) == 0 ? 1 : 29;
        int z = (corner & 2) == 0 ? 1 : 29;
        chest(world, sbb, piece, x, 0, z, "dungeon", false);
    }

    /** 地牢入口：放一个地牢箱。 */
    public static void decorateDungeonEntrance(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        chest(world, sbb, piece, 9, 0, 9, "dungeon", false);
    }

    public static void decorateDungeonExit(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        chest(world, sbb, piece, 21, 0, 21, "dungeon", false);
    }

    /** 锻造房：覆盖放置粉钥匙箱 + 火甲虫守卫。 */
    public static void decorateForgeRoom(StructurePiece piece, WorldGenLevel world, BoundingBox sbb) {
        chest(world, sbb, piece, 25, 0, 25, "key_pink", true);
        guard(world, sbb, piece, 25, 0, 20, TFEntities.FIRE_BEETLE.get());
    }

    /** 局部坐标是否落在四角塔的占位内（东北角塔更大）。 */
    private static boolean inCornerTower(int rx, int rz) {
        // East means rx above 26, north means rz below 26, and the northeast tower uses half 7
        // instead of 5. For example, (3,1) is within 5 of center (2,2) and is skipped, while
        // (10,1) is 8 away and gets a wall. (45,1) is within 7 of (50,2), so it is skipped too.
        boolean east = rx > 26, north = rz < 26;
        int half = east && north ? 7 : 5;
        int cx = east ? 50 : 2;
        int cz = north ? 2 : 50;
        return Math.abs(rx - cx) <= half && Math.abs(rz - cz) <= half;
    }

    /**
     * The cast assumes the piece implements the tower-wing accessor. The y of the first opening is
     * used, with 1 as the fallback when the piece lists no openings.
     */
    private static int entranceY(StructurePiece piece) {
        List<BlockPos> openings = ((TowerWingComponentAccessor) piece).sendims$getOpenings();
        return openings.isEmpty() ? 1 : openings.get(0).m_123342_();
    }

    /** 在入口高度先试角落 (11,y,11)，放不下再试 (11,y,1)。 */
    private static void cornerChest(StructurePiece piece, WorldGenLevel world, BoundingBox sbb, String table) {
        int y = entranceY(piece);
        // chest returns true for positions outside the bounds, so the second spot is tried only
        // when the first is in range but blocked. The result of the second attempt is not checked.
        if (!chest(world, sbb, piece, 11, y, 11, table, false)) {
            chest(world, sbb, piece, 11, y, 1, table, false);
        }
    }

    /**
     * The piece's transform needs both local x and z for the world X and for the world Z.
     */
    private static BlockPos worldPos(StructurePiece piece, int x, int y, int z) {
        StructurePieceWorldPosInvoker invoker = (StructurePieceWorldPosInvoker) piece;
        return new BlockPos(invoker.sendims$getWorldX(x, z),
                invoker.sendims$getWorldY(y),
                invoker.sendims$getWorldZ(x, z));
    }

    private static void set(WorldGenLevel world, BoundingBox sbb, StructurePiece piece,
                            int x, int y, int z, BlockState state) {
        BlockPos pos = worldPos(piece, x, y, z);
        // Writes are limited to the current pass's bounds; the same pattern repeats in setIfAir,
        // chest and guard.
        if (sbb.m_71051_(pos)) {
            world.m_7731_(pos, state, 2);
        }
    }

    private static void setIfAir(WorldGenLevel world, BoundingBox sbb, StructurePiece piece,
                                 int x, int y, int z, BlockState state) {
        BlockPos pos = worldPos(piece, x, y, z);
        if (sbb.m_71051_(pos) && world.m_8055_(pos).m_60795_()) {
            world.m_7731_(pos, state, 2);
        }
    }

    /**
     * @param replace true = 无条件覆盖；false = 仅在空气且下方顶面坚固时放置
     * @return 位置不在生成范围内或已放置时为 true；原位不可放置时为 false
     */
    private static boolean chest(WorldGenLevel world, BoundingBox sbb, StructurePiece piece,
                              int x, int y, int z, String table, boolean replace) {
        BlockPos pos = worldPos(piece, x, y, z);
        if (!sbb.m_71051_(pos)) {
            return true; // 范围外视为已处理，调用方不再换位置
        }
        // The non-replace placement needs air at the spot and a sturdy upward face on the block
        // below.
        if (!replace && (!world.m_8055_(pos).m_60795_()
                || !world.m_8055_(pos.m_7495_()).m_60783_(world, pos.m_7495_(), net.minecraft.core.Direction.UP))) {
            return false;
        }
        world.m_7731_(pos, Blocks.f_50087_.m_49966_(), 2);
        // The loot table name is built under sdbf:chests/final_castle/ from the table argument,
        // and the level's random source is passed in along with it.
        RandomizableContainerBlockEntity.m_222766_(world, world.m_213780_(), pos,
                ResourceLocation.fromNamespaceAndPath("sdbf", "chests/final_castle/" + table));
        return true;
    }

    /** 在 (x,y,z) 周围 3 格内由近到远找两格空气且脚下坚固的位置，生成带标记的守卫。 */
    private static void guard(WorldGenLevel world, BoundingBox sbb, StructurePiece piece,
                              int x, int y, int z, EntityType<? extends Mob> type) {
        BlockPos target = worldPos(piece, x, y, z);
        if (!sbb.m_71051_(target)) return;
        BlockPos spot = null;
        outer:
        for (int r = 0; r <= 3; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    BlockPos pos = target.m_7918_(dx, 0, dz);
                    // A spot needs air at feet and head height and a sturdy top on the block
                    // beneath it.
                    if (sbb.m_71051_(pos)
                            && world.m_8055_(pos).m_60795_()
                            && world.m_8055_(pos.m_7494_()).m_60795_()
                            && world.m_8055_(pos.m_7495_()).m_60783_(world, pos.m_7495_(), net.minecraft.core.Direction.UP)) {
                        spot = pos;
                        break outer;
                    }
                }
            }
        }
        if (spot == null) return;
        // Creation can yield null, in which case no guard is placed.
        Mob mob = type.m_20615_(world.m_6018_());
        if (mob == null) return;
        // The guard stands at the block center with a random yaw.
        mob.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                world.m_213780_().m_188501_() * 360.0F, 0.0F);
        mob.m_21530_();
        mob.m_20049_(GUARD_TAG);
        // Spawn finalization runs with STRUCTURE as the spawn type, and the guard is added to the
        // level only after that.
        mob.m_6518_(world, world.m_6436_(spot), MobSpawnType.STRUCTURE, null, null);
        world.m_47205_(mob);
    }
}
