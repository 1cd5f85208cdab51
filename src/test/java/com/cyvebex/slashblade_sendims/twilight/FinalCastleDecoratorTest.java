/*
 * Checks FinalCastleDecorator's two passes over final castle pieces. decorateMain puts a portal
 * and supply chests into the main hall, and decorateBellTower places a blue key chest and one
 * tagged Wraith guard. Both take the piece and an area box, and the assertions show they write
 * blocks and entities only inside that area. The nested subclasses expose the piece's
 * local-to-world coordinate methods through StructurePieceWorldPosInvoker, which lets the
 * decorator map local spots. floor lays a solid layer for placements to stand on.
 */
package com.cyvebex.slashblade_sendims.twilight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cyvebex.slashblade_sendims.mixin.minecraft.StructurePieceWorldPosInvoker;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;
import twilightforest.entity.monster.Wraith;
import twilightforest.init.TFBlocks;
import twilightforest.world.components.structures.finalcastle.FinalCastleBellTower21Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleMainComponent;

/** Pieces face south, so local (x, y, z) is the box's minimum corner plus (x, y, z). */
class FinalCastleDecoratorTest {
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();

    /** The main hall with the invoker the mixin adds to every structure piece. */
    static class Main extends FinalCastleMainComponent implements StructurePieceWorldPosInvoker {
        /**
         * Fixing the facing to south is what makes the class comment's rule for local-to-world
         * coordinates hold.
         */
        Main(BoundingBox box) {
            super(box, Direction.SOUTH);
        }

        /**
         * Each of these methods forwards to the piece's own coordinate transform, so the decorator
         * maps positions exactly as the piece builds.
         */
        public int sendims$getWorldX(int x, int z) {
            return getWorldX(x, z);
        }

        public int sendims$getWorldY(int y) {
            return getWorldY(y);
        }

        public int sendims$getWorldZ(int x, int z) {
            return getWorldZ(x, z);
        }
    }

    /** The bell tower with the invoker the mixin adds to every structure piece. */
    static class BellTower extends FinalCastleBellTower21Component implements StructurePieceWorldPosInvoker {
        BellTower(BoundingBox box) {
            super(box, Direction.SOUTH);
        }

        public int sendims$getWorldX(int x, int z) {
            return getWorldX(x, z);
        }

        public int sendims$getWorldY(int y) {
            return getWorldY(y);
        }

        public int sendims$getWorldZ(int x, int z) {
            return getWorldZ(x, z);
        }
    }

    /**
     * Both bounds are inclusive. Flag 2 tells clients about the block but skips neighbour updates.
     */
    private void floor(int minX, int y, int minZ, int maxX, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) level.m_7731_(new BlockPos(x, y, z), Blocks.f_50440_.m_49966_(), 2);
        }
    }

    private ResourceLocation lootTable(BlockPos pos) {
        // Returns null when the position holds no randomizable container, so a missing chest fails
        // the assertion instead of throwing.
        return level.m_7702_(pos) instanceof RandomizableContainerBlockEntity chest ? chest.lootTable() : null;
    }

    @Test
    void mainHallPortalAndChestsGoOnlyInsideTheChunkBeingGenerated() {
        Main piece = new Main(new BoundingBox(2000, 100, 2000, 2048, 140, 2048));
        floor(2000, 100, 2000, 2014, 2030);
        // The area covers x 2000 to 2005 only, so anything the piece would place at x 2006 or
        // beyond must be absent.
        FinalCastleDecorator.decorateMain(piece, level, new BoundingBox(2000, 100, 2000, 2005, 140, 2048));

        // From the minimum corner (2000, 100, 2000), world (2005, 101, 2024) is local (5, 1, 24).
        // The portal is expected in two columns there, while x 2006 stays air because it lies past
        // the area.
        assertTrue(level.m_8055_(new BlockPos(2005, 101, 2024)).m_60713_(TFBlocks.TWILIGHT_PORTAL.get()));
        assertTrue(level.m_8055_(new BlockPos(2005, 101, 2025)).m_60713_(TFBlocks.TWILIGHT_PORTAL.get()));
        assertTrue(level.m_8055_(new BlockPos(2006, 101, 2024)).m_60795_());
        // The supply chests sit at local (2, 1, 19) and (2, 1, 29), both inside the area.
        assertEquals(new ResourceLocation("sdbf", "chests/final_castle/supply"), lootTable(new BlockPos(2002, 101, 2019)));
        assertEquals(new ResourceLocation("sdbf", "chests/final_castle/supply"), lootTable(new BlockPos(2002, 101, 2029)));
        // Local (14, 31, 2) lies past the area's x limit, so it stays air.
        assertTrue(level.m_8055_(new BlockPos(2014, 131, 2002)).m_60795_());
    }

    @Test
    void bellTowerGuardTakesTheNearestFreeSpotInsideTheBox() {
        BellTower piece = new BellTower(new BoundingBox(3000, 100, 3000, 3020, 130, 3020));
        floor(3000, 108, 3000, 3020, 3020);
        // This block occupies local (10, 9, 10), so the guard has to take another free spot.
        level.m_7731_(new BlockPos(3010, 109, 3010), Blocks.f_50681_.m_49966_(), 2);
        FinalCastleDecorator.decorateBellTower(piece, level, piece.m_73547_());

        assertEquals(new ResourceLocation("sdbf", "chests/final_castle/key_blue"), lootTable(new BlockPos(3007, 109, 3008)));
        List<Wraith> guards = level.m_6443_(Wraith.class, new AABB(3000, 100, 3000, 3021, 131, 3021), Entity::m_6084_);
        assertEquals(1, guards.size());
        Wraith guard = guards.get(0);
        // The guard lands on local (9, 9, 9), next to the blocked spot.
        assertEquals(new BlockPos(3009, 109, 3009), guard.m_20183_());
        assertTrue(guard.m_19880_().contains(FinalCastleDecorator.GUARD_TAG));
        assertTrue(guard.m_21532_());
        // Discarding the guard keeps it out of later Wraith searches in this level.
        guard.m_146870_();

        BellTower cut = new BellTower(new BoundingBox(4000, 100, 4000, 4020, 130, 4020));
        floor(4000, 108, 4000, 4020, 4020);
        // Local (10, 9, 10), the first guard spot as the case above shows, is world x 4010 here.
        // That is just past this area's x limit of 4009, so no Wraith should appear, while the
        // chest at x 4007 still does.
        FinalCastleDecorator.decorateBellTower(cut, level, new BoundingBox(4000, 100, 4000, 4009, 130, 4020));
        assertEquals(new ResourceLocation("sdbf", "chests/final_castle/key_blue"), lootTable(new BlockPos(4007, 109, 4008)));
        assertTrue(level.m_6443_(Wraith.class, new AABB(4000, 100, 4000, 4021, 131, 4021), Entity::m_6084_).isEmpty());
    }
}
