/*
 * Tests FinalCastleTeleports on one shared Twilight Forest level. intoCastle finds the nearest
 * final castle by searching square rings of 256-block grid points around the player and returns a
 * PortalInfo in that castle's hall. outOfCastle returns an Exit: null when the entity is outside
 * the hall, and non-null with null info for a mob inside the hall. castleAt makes a grid point a
 * castle by painting its biome, and each created entity is tracked in made and discarded after the
 * test.
 */
package com.cyvebex.slashblade_sendims.twilight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;
import twilightforest.init.TFBiomes;
import twilightforest.world.registration.TFGenerationSettings;

/** Each test builds its castles in its own part of the shared Twilight Forest level. */
class FinalCastleTeleportsTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel overworld = host.overworld();
    private final ServerLevel twilight = host.server().m_129880_(TFGenerationSettings.DIMENSION_KEY);
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    /** Makes the landmark at the grid point a final castle by giving its chunk the final plateau biome. */
    private void castleAt(int x, int z) {
        // Paints a 65-block square centred on the grid point.
        twilight.fillBiome(new BlockPos(x - 32, 0, z - 32), new BlockPos(x + 32, 0, z + 32),
                twilight.m_9598_().m_175515_(Registries.f_256952_).m_246971_(TFBiomes.FINAL_PLATEAU));
    }

    /** A player standing in the overworld, about to step through a portal. */
    private ServerPlayer player(double x, double y, double z) {
        // The player is placed but not added to any level. The first test adds it to the Twilight
        // level only after computing the entry.
        ServerPlayer player = new ServerPlayer(host.server(), overworld, new GameProfile(UUID.randomUUID(), "Traveller"));
        player.m_6034_(x, y, z);
        made.add(player);
        return player;
    }

    @Test
    void enteringLandsInTheNearestCastleHallAndLeavingFromItReturns() {
        // From x 10, the castle at 512 is 502 blocks away and the one at -768 is 778 blocks away,
        // so 512 is the expected target.
        castleAt(512, 0);
        castleAt(-768, 0);
        overworld.m_7731_(new BlockPos(10, 63, 20), Blocks.f_50440_.m_49966_(), 3);
        ServerPlayer player = player(10.5, 64, 20.5);

        PortalInfo in = FinalCastleTeleports.intoCastle(player, twilight);
        int floor = FinalCastleLocator.floorY(twilight);
        // The hall corner is the grid point minus 24 on each axis. Adding 9.5 on x and 25.0 on z
        // gives (497.5, floor + 1, 1.0).
        assertEquals(new Vec3(512 - 24 + 9.5, floor + 1, 0 - 24 + 25.0), in.f_77676_);
        assertEquals(-90.0F, in.f_77678_);

        player.m_146884_(in.f_77676_);
        twilight.m_7967_(player);
        // The player now stands in the hall in the Twilight level, having been moved from its
        // overworld spot.
        FinalCastleTeleports.Exit out = FinalCastleTeleports.outOfCastle(player, overworld);
        // The player's own position was moved to the hall, so the return point must be the
        // overworld spot intoCastle saw.
        assertEquals(new Vec3(10.5, 64, 20.5), out.info().f_77676_);
    }

    @Test
    void theRingSearchStopsAfterSixteenRings() {
        // The search starts from 100096. A castle 17 grid steps east lies on ring 17, one past the
        // last ring searched.
        castleAt(100096 + 17 * 256, 0);
        assertNull(FinalCastleTeleports.intoCastle(player(100096, 64, 0), twilight));
        // This castle is offset by (-16, +16) steps. That is about 5793 blocks away, farther than
        // the ring-17 castle's 4352, yet it is found. Rings are therefore measured by the larger
        // axis offset, not by straight-line distance.
        castleAt(100096 - 16 * 256, 16 * 256);
        assertNotNull(FinalCastleTeleports.intoCastle(player(100096, 64, 0), twilight));
    }

    @Test
    void aMobLeavingTheHallGetsNoExitAndOneOutsideItTheDefault() {
        castleAt(-5120, 5120);
        Husk inHall = EntityType.f_20458_.m_20615_(twilight);
        // This point lies within the castle's hall, 40 blocks above the floor.
        inHall.m_6034_(-5120 + 24, FinalCastleLocator.floorY(twilight) + 40, 5120 - 24);
        twilight.m_7967_(inHall);
        made.add(inHall);
        FinalCastleTeleports.Exit exit = FinalCastleTeleports.outOfCastle(inHall, overworld);
        assertNotNull(exit);
        // A non-null Exit with null info means this mob gets no destination out of the hall.
        assertNull(exit.info());

        // This moves the husk to x -5095 at floor height and z 5120, outside the hall, where
        // outOfCastle gives null and the default handling applies.
        inHall.m_6034_(-5120 + 25, FinalCastleLocator.floorY(twilight), 5120);
        assertNull(FinalCastleTeleports.outOfCastle(inHall, overworld));
    }
}
