/*
 * Runs each Yakuman art through YakumanWorld the way a player would. wielder equips a player for a
 * YakumanSpec, target places a husk at forward and side offsets, lock sets the lock-on, release
 * performs the full-charge release, fireAmmo fires one round of an ammo art, and host.tick
 * advances the server. Damage is checked with lostBases, and hit counts with the amounts recorded
 * by Hits. Tick counts are cumulative within a test, so each assertion describes the state after
 * all ticks so far.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cyvebex.slashblade_sendims.entities.EntityYakumanDrive;
import com.cyvebex.slashblade_sendims.utils.PositionedSlashes;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.tracen.umapyoi.api.UmapyoiAPI;
import net.tracen.umapyoi.utils.UmaSoulUtils;
import org.junit.jupiter.api.Test;

/** Each art is performed as the player does it: a full charge released enters the art's combo state, whose click begins it. */
class YakumanArtsTest extends YakumanWorld {
    /**
     * This is the tolerance for the double damage comparisons.
     */
    private static final double EPSILON = 1.0E-3;

    @Test
    void driveArtBegunByItsComboHitsAnEnemyInReachOnceAndSparesOneBesideItsLines() {
        ServerPlayer player = wielder(YakumanSpec.DAISUUSHII);
        Husk ahead = target(player, 13, 0);
        Husk aside = target(player, 8, 8);
        release(player);
        // After 12 ticks the drive has not landed. By tick 30 it has dealt 2.5.
        host.tick(12);
        assertEquals(0.0D, lostBases(player, ahead), EPSILON);
        host.tick(18);
        assertEquals(2.5D, lostBases(player, ahead), EPSILON);
        // aside stands 8 blocks to the side and must stay untouched.
        assertEquals(0.0D, lostBases(player, aside), EPSILON);
        // Collects the drives owned by this player within 40 blocks of its box.
        List<EntityYakumanDrive> drives = level.m_6443_(EntityYakumanDrive.class, player.m_20191_().m_82400_(40), drive -> drive.m_19749_() == player);
        assertFalse(drives.isEmpty());
        assertTrue(drives.stream().allMatch(drive -> drive.getLifetime() >= 40.0F));
    }

    /**
     * YakumanSlashMixin hands a tagged slash's area attack, with the flags its tick passes (not forced, resetting the
     * hit cooldown), to PositionedSlashes; the test does that for each cut.
     */
    @Test
    void nativeCutsLandOnTheLockedTargetAsPositionedSlashesOnceEach() {
        ServerPlayer player = wielder(YakumanSpec.SUUANKOU);
        Husk target = target(player, 3, 0);
        lock(player, target);
        Hits hits = hits(target);
        release(player);
        // Each loop ticks until a fresh tagged slash with nothing hit yet appears near the target,
        // then resolves it by hand.
        for (int cut = 0; cut < 4; cut++) {
            List<EntitySlashEffect> cuts;
            do {
                host.tick(1);
                cuts = level.m_6443_(EntitySlashEffect.class, target.m_20191_().m_82400_(3),
                        slash -> slash.getPersistentData().m_128471_(YakumanArts.NATIVE_SLASH) && slash.getAlreadyHits().isEmpty() && slash.f_19797_ == 0);
            } while (cuts.isEmpty());
            EntitySlashEffect slash = cuts.get(0);
            assertTrue(PositionedSlashes.isPositioned(slash));
            // The mask keeps only the top byte of the colour, where the native marker is carried.
            assertEquals(YakumanArts.NATIVE_COLOR_MARKER, slash.getColor() & 0xFF000000);
            // The returned hits are added to the slash's own list, so the repeat call on the next
            // line must find nothing new.
            slash.getAlreadyHits().addAll(PositionedSlashes.damage(slash, KnockBacks.cancel.action, false, true, slash.getAlreadyHits()));
            assertEquals(List.of(), PositionedSlashes.damage(slash, KnockBacks.cancel.action, false, true, slash.getAlreadyHits()));
            // Discarding the slash keeps the next loop's search from finding it again.
            slash.m_146870_();
        }
        // Four cuts total 10, which is 2.5 each if they are equal, and exactly four hits were
        // recorded.
        assertEquals(10.0D, lostBases(player, target), EPSILON);
        assertEquals(4, hits.amounts.size());
    }

    @Test
    void sevenHonorsOrbitTheLockAndLaunchForTwentyOneBases() {
        ServerPlayer player = wielder(YakumanSpec.TSUUIISOU);
        Husk target = target(player, 3, 0);
        lock(player, target);
        release(player);
        // After 166 ticks the orbit and launch have dealt 21.
        host.tick(166);
        assertEquals(21.0D, lostBases(player, target), EPSILON);
    }

    @Test
    void fourSymbolsFireThroughAmmoSAOnlyOnceTheBladeIsOffItsCooldownAndTheSecondRestoresTheWornSoulsActionPoints() {
        ServerPlayer player = wielder(YakumanSpec.SHISHOU_KIITSU);
        ItemStack soul = new ItemStack(Items.f_42398_);
        // The stack worn as the uma soul gets a maxActionPoint of 10000, the figure the restore is
        // measured against.
        soul.m_41784_().m_128405_("maxActionPoint", 10000);
        UmapyoiAPI.setUmaSoul(player, soul);
        release(player);
        // The release loads 4 rounds, and firing one leaves 3.
        assertEquals(4, ammo(player));
        YakumanArts.fireAmmo(player, YakumanSpec.SHISHOU_KIITSU);
        assertEquals(3, ammo(player));
        // A fired round puts the held blade item on cooldown, so the next round has to wait.
        assertTrue(player.m_36335_().m_41519_(player.m_21205_().m_41720_()));
        for (int round = 3; round > 0; round--) {
            // Waiting the spec's interval clears the cooldown before each further round, until the
            // count reaches 0.
            host.tick(YakumanSpec.SHISHOU_KIITSU.interval);
            YakumanArts.fireAmmo(player, YakumanSpec.SHISHOU_KIITSU);
            assertEquals(round - 1, ammo(player));
        }
        // After the last round, the max_ammo entry is gone from the blade's tag.
        assertFalse(player.m_21205_().m_41784_().m_128441_("sdbf.max_ammo"));
        // Only the second round restores: 14% of the 10000 missing points.
        assertEquals(1400, UmaSoulUtils.getActionPoint(soul));
    }

    @Test
    void kongStackFallsOnTheLockThroughABlockForFourHits() {
        ServerPlayer player = wielder(YakumanSpec.SUUKANTSU);
        Husk target = target(player, 3, 0);
        lock(player, target);
        // This block sits 3 above the target, in the path of the falling stack.
        level.m_7731_(target.m_20183_().m_6630_(3), Blocks.f_50069_.m_49966_(), 2);
        Hits hits = hits(target);
        release(player);
        YakumanArts.fireAmmo(player, YakumanSpec.SUUKANTSU);
        host.tick(50);
        // Four hits total 3 after 50 ticks.
        assertEquals(3.0D, lostBases(player, target), EPSILON);
        assertEquals(4, hits.amounts.size());
    }

    @Test
    void cardinalBladesShareTheirFirstHitAndFollowItWithFourCuts() {
        ServerPlayer player = wielder(YakumanSpec.SUUSHI_JIKOKU);
        Husk target = target(player, 1, 0);
        release(player);
        host.tick(65);
        // After 65 ticks the blades have dealt 14 in all.
        assertEquals(14.0D, lostBases(player, target), EPSILON);
    }

    @Test
    void unlockedOrphanFindsTheNearestEnemyTwelveBlocksAround() {
        ServerPlayer player = wielder(YakumanSpec.KOKUSHI);
        Husk target = target(player, 11, 0);
        // The target is 11 blocks away, within the 12-block search, so it is found without a lock.
        assertEquals(target, YakumanCombat.nearest(player, player.m_20182_()));
        release(player);
        YakumanArts.fireAmmo(player, YakumanSpec.KOKUSHI);
        host.tick(15);
        // One round deals 1.25 within 15 ticks.
        assertEquals(1.25D, lostBases(player, target), EPSILON);
    }

    @Test
    void orphanNeedleFliesToTheLockAndStopsAtTheFirstEnemyOnItsWay() {
        ServerPlayer player = wielder(YakumanSpec.KOKUSHI);
        Husk locked = target(player, 22, 0);
        Husk between = target(player, 8, 0);
        lock(player, locked);
        Hits hits = hits(between);
        release(player);
        YakumanArts.fireAmmo(player, YakumanSpec.KOKUSHI);
        host.tick(3);
        // At tick 3 the needle is still in flight.
        assertEquals(0.0D, lostBases(player, between), EPSILON);
        host.tick(21);
        // By tick 24 the enemy in between has taken one hit of 1.25, and the locked enemy behind
        // it has taken nothing.
        assertEquals(1.25D, lostBases(player, between), EPSILON);
        assertEquals(1, hits.amounts.size());
        assertEquals(0.0D, lostBases(player, locked), EPSILON);
    }

    @Test
    void goldenOrphansFireThreeCutsForOneRound() {
        ServerPlayer player = wielder(YakumanSpec.TENJU_KOKUSHI);
        Husk target = target(player, 16, 0);
        lock(player, target);
        Hits hits = hits(target);
        release(player);
        YakumanArts.fireAmmo(player, YakumanSpec.TENJU_KOKUSHI);
        host.tick(5);
        assertEquals(0.0D, lostBases(player, target), EPSILON);
        host.tick(19);
        // Nothing lands by tick 5. By tick 24 three hits total 1.8.
        assertEquals(1.8D, lostBases(player, target), EPSILON);
        assertEquals(3, hits.amounts.size());
        // The three cuts used only one round.
        assertEquals(YakumanSpec.TENJU_KOKUSHI.ammo - 1, ammo(player));
    }

    @Test
    void dragonPiercesTheLockAndTheEnemyBehindItOnceEach() {
        ServerPlayer player = wielder(YakumanSpec.DAISANGEN);
        Husk first = target(player, 5, 0);
        Husk second = target(player, 11, 0);
        lock(player, first);
        Hits firstHits = hits(first);
        Hits secondHits = hits(second);
        release(player);
        YakumanArts.fireAmmo(player, YakumanSpec.DAISANGEN);
        host.tick(9);
        // Each husk takes 5 from a single hit, the locked one first and then the one behind it.
        assertEquals(5.0D, lostBases(player, first), EPSILON);
        assertEquals(5.0D, lostBases(player, second), EPSILON);
        assertEquals(1, firstHits.amounts.size());
        assertEquals(1, secondHits.amounts.size());
    }

    @Test
    void windBladesReachAnEnemyBesideTheirLineWhereThePhantomMisses() {
        ServerPlayer player = wielder(YakumanSpec.SHOUSUUSHII);
        // The target stands 2.5 blocks off the line.
        Husk target = target(player, 8, 2.5);
        release(player);
        host.tick(40);
        // After 40 ticks the wind blades have dealt 7.5.
        assertEquals(7.5D, lostBases(player, target), EPSILON);
    }

    @Test
    void bambooVolleysLandTwentyThreeSmallHitsAndOneFinisher() {
        ServerPlayer player = wielder(YakumanSpec.RYUUIISOU);
        Husk target = target(player, 6, 0);
        lock(player, target);
        Hits hits = hits(target);
        release(player);
        host.tick(38);
        // After 38 ticks there are 24 hits totalling 10.05.
        assertEquals(10.05D, lostBases(player, target), EPSILON);
        assertEquals(24, hits.amounts.size());
    }

    @Test
    void artIsNotReleasedAgainWhileItsOwnComboRuns() {
        ServerPlayer player = wielder(YakumanSpec.KOKUSHI);
        release(player);
        YakumanArts.fireAmmo(player, YakumanSpec.KOKUSHI);
        release(player);
        // 12 is the first release's load less the one fired round, so the second release loaded
        // nothing.
        assertEquals(12, ammo(player));
    }
}
