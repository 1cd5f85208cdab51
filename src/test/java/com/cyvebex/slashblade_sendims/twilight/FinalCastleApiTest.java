/*
 * Exercises FinalCastleApi's two queries on real server levels. isOnSummit tests a position
 * against a column above the castle centre at grid point (8192, -8192), and only in the Twilight
 * Forest level. hasWardenNear looks for a living TwilightBladeWarden within a block radius. The
 * castle exists only because the test paints the final plateau biome around the grid point, and
 * summit heights are given relative to FinalCastleLocator.floorY.
 */
package com.cyvebex.slashblade_sendims.twilight;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvebex.slashblade_sendims.entities.boss.TwilightBladeWarden;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.StandInHost;
import twilightforest.init.TFBiomes;
import twilightforest.world.registration.TFGenerationSettings;

class FinalCastleApiTest {
    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel twilight = host.server().m_129880_(TFGenerationSettings.DIMENSION_KEY);

    @Test
    void summitIsTheColumnAboveTheCastleCentreInTheTwilightForestOnly() {
        twilight.fillBiome(new BlockPos(8192 - 32, 0, -8192 - 32), new BlockPos(8192 + 32, 0, -8192 + 32),
                twilight.m_9598_().m_175515_(Registries.f_256952_).m_246971_(TFBiomes.FINAL_PLATEAU));
        int floor = FinalCastleLocator.floorY(twilight);
        // These cases trace the box edges. Offsets +10 on x and -10 on z are inside, and +11 on x
        // is outside, so the half-width is 10. Height floor + 54 is still inside and floor + 55 is
        // not.
        assertTrue(FinalCastleApi.isOnSummit(twilight, 8192 + 10, floor + 42, -8192 - 10));
        assertTrue(FinalCastleApi.isOnSummit(twilight, 8192, floor + 54, -8192));
        assertFalse(FinalCastleApi.isOnSummit(twilight, 8192 + 11, floor + 42, -8192));
        assertFalse(FinalCastleApi.isOnSummit(twilight, 8192, floor + 55, -8192));
        // These are the same coordinates as an inside case, but in the overworld, so the level
        // itself is checked and not only the position.
        assertFalse(FinalCastleApi.isOnSummit(host.overworld(), 8192, floor + 42, -8192));
    }

    @Test
    void wardenNearCountsTheUpperBlockAndOnlyALivingWarden() {
        ServerLevel level = host.overworld();
        TwilightBladeWarden warden = SBSDEntities.TWILIGHT_BLADE_WARDEN.get().m_20615_(level);
        // The warden's minimum x lands at 9002.75, which is inside block 9002, the last block of
        // radius 2 around 9000. Around 8999 the range ends at block 9001, so that edge misses. The
        // whole upper block is therefore counted.
        warden.m_6034_(9000 + 3 - 0.25 + warden.m_20205_() / 2, 64, 9000);
        level.m_7967_(warden);
        assertTrue(FinalCastleApi.hasWardenNear(level, 9000, 64, 9000, 2));
        assertFalse(FinalCastleApi.hasWardenNear(level, 8999, 64, 9000, 2));
        // Each phase lock holds the health once; past the last one it reaches 0 while the warden stays in the level.
        for (int i = 0; i < 10 && warden.m_6084_(); i++) warden.m_21153_(0.0F);
        // The warden is still present here, so this false shows that the query counts only a
        // living warden.
        assertFalse(FinalCastleApi.hasWardenNear(level, 9000, 64, 9000, 2));
        // Removes the warden so it does not stay in the overworld other tests use.
        warden.m_146870_();
    }
}
