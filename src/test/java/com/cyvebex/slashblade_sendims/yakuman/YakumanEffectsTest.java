/*
 * Drives YakumanEffects through a blade wielder: swing() reports a combo start the way the mixin
 * would, hit() lands a blade melee hit, and slash() posts the DoSlashEvent. After each step the
 * tests read back the NBT under "sbsd.yakuman" and the blade's "sdbf.ammo" count. They check that
 * the slashes of one swing spend one round, and that a round fired by slashes hits without attack
 * events, nested hits or swing counting. They also check how Hidden Triplets marks and Kong count
 * swings, and how Heaven lowers art cost until a release.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

class YakumanEffectsTest extends YakumanWorld {
    /**
     * Tolerance for damage ratios and multipliers compared as doubles.
     */
    private static final double EPSILON = 1.0E-3;

    /** A click starting a swing of the first combo state; SukunaComboMixin hands it to YakumanEffects.combo. */
    private static void swing(ServerPlayer player) {
        ISlashBladeState state = state(player);
        // The combo sequence is set before combo() is called, so the blade state already shows
        // COMBO_A1 when the swing is reported.
        state.updateComboSeq(player, ComboStateRegistry.COMBO_A1.getId());
        YakumanEffects.combo(player, ComboStateRegistry.COMBO_A1.getId(), ComboStateRegistry.COMBO_A1.get().getPriority());
    }

    /** The blade's melee hit of the swing, landing whatever hit came before. */
    private static void hit(ServerPlayer player, LivingEntity target) {
        // Zeroing the hurt cooldown lets back-to-back calls each deal damage instead of the second
        // being absorbed.
        target.f_19802_ = 0;
        AttackManager.doMeleeAttack(player, target, true, false, 1);
    }

    /** The blade sending out a slash during the swing. */
    private static void slash(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.DoSlashEvent(player.m_21205_(), state(player), player, 1));
    }

    private static CompoundTag data(ServerPlayer player) {
        // getCompound gives an empty tag when the key is absent, so counters read as 0 and flags
        // as false before anything is stored.
        return player.getPersistentData().m_128469_("sbsd.yakuman");
    }

    @Test
    void slashesOfOneSwingFireOneRoundEvenWithoutAnInterval() {
        ServerPlayer player = wielder(YakumanSpec.CHUUREN);
        // After release the CHUUREN blade holds 9 rounds: three slashes of one swing take it to 8,
        // and one slash of the next swing takes it to 7.
        release(player);
        assertEquals(9, ammo(player));
        swing(player);
        slash(player);
        slash(player);
        slash(player);
        assertEquals(8, ammo(player));
        swing(player);
        slash(player);
        assertEquals(7, ammo(player));
    }

    /** Counts a player's attack events and blade hits, and tries to fire and hit again from inside a hit. */
    public static final class Reentry {
        private final ServerPlayer player;
        int attacks;
        int hits;
        boolean nestedHit;

        Reentry(ServerPlayer player) {
            this.player = player;
        }

        @SubscribeEvent
        public void attack(AttackEntityEvent event) {
            if (event.getEntity() == player) attacks++;
        }

        @SubscribeEvent
        public void hit(SlashBladeEvent.HitEvent event) {
            if (event.getUser() != player) return;
            hits++;
            YakumanArts.fireAmmo(player, YakumanSpec.KOKUSHI);
            // The |= keeps nestedHit true if any nested call reports a hit.
            nestedHit |= YakumanCombat.hit(player, event.getTarget(), 10, 1, YakumanCombat.Kind.PHYSICAL);
        }
    }

    @Test
    void roundFiredBySlashesHitsAsSecondaryDamageThatNeitherChainsNorCountsAsASwing() {
        ServerPlayer player = wielder(YakumanSpec.KOKUSHI);
        Husk target = target(player, 3, 0);
        // Locking sets the blade's target id, which the fired round is expected to hit.
        lock(player, target);
        state(player).addSpecialEffect(YakumanRegistry.Effect.HIDDEN_TRIPLETS.id);
        release(player);
        swing(player);
        assertEquals(13, ammo(player));
        Reentry reentry = new Reentry(player);
        // The listener is registered on the static event bus, so the finally block must remove it
        // even when a slash or tick throws; otherwise it would keep counting in later tests.
        MinecraftForge.EVENT_BUS.register(reentry);
        try {
            slash(player);
            slash(player);
            // Two slashes of one swing spend one round: 13 becomes 12.
            assertEquals(12, ammo(player));
            // Ticking lets the fired round travel the 3 blocks and land.
            host.tick(15);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(reentry);
        }
        // Still 12, so the fireAmmo call made inside the round's own hit spent nothing.
        assertEquals(12, ammo(player));
        assertEquals(1.25D, lostBases(player, target), EPSILON);
        assertEquals(0, reentry.attacks);
        assertEquals(1, reentry.hits);
        assertFalse(reentry.nestedHit);
        // The hidden counter staying 0 shows the round's hit was not counted as a swing.
        assertEquals(0, data(player).m_128451_("hidden"));
    }

    @Test
    void everyNinthSwingHitMarksUpToFourWhichChinrouSuukouSpendsAndHeavenCutsTheCostUntilAnArtCommitsIt() {
        ServerPlayer player = wielder(YakumanSpec.CHINROU_SUUKOU);
        Husk target = target(player, 2, 0);
        state(player).addSpecialEffect(YakumanRegistry.Effect.HIDDEN_TRIPLETS.id);
        // 45 hit swings make five ninth swings (45 / 9 = 5), but marks are expected to stop at 4.
        for (int i = 0; i < 45; i++) {
            swing(player);
            hit(player, target);
        }
        assertEquals(4, data(player).m_128451_("marks"));
        release(player);
        // Releasing an art spends every mark.
        assertEquals(0, data(player).m_128451_("marks"));

        host.tick(20);
        state(player).addSpecialEffect(YakumanRegistry.Effect.HEAVEN.id);
        // Reading the multiplier twice gives 0.8 both times, so reading does not commit the
        // discount; only the release does, after which it is back to 1.0.
        assertEquals(0.8D, YakumanEffects.apMultiplier(player), EPSILON);
        assertEquals(0.8D, YakumanEffects.apMultiplier(player), EPSILON);
        release(player);
        assertEquals(1.0D, YakumanEffects.apMultiplier(player), EPSILON);
    }

    @Test
    void aSwingCountsOnceAndTheFourthReadiesKongForOneHitHalfAgainAsHard() {
        ServerPlayer player = wielder(YakumanSpec.HEKIGYOKU_SUUKANTSU);
        Husk target = target(player, 2, 0);
        ISlashBladeState state = state(player);
        state.addSpecialEffect(YakumanRegistry.Effect.KONG.id);
        state.addSpecialEffect(YakumanRegistry.Effect.HIDDEN_TRIPLETS.id);
        swing(player);
        hit(player, target);
        // A second hit in the same swing, on another husk, leaves hidden at 1: a swing counts once
        // however many targets it hits.
        hit(player, target(player, 3, 0));
        assertEquals(1, data(player).m_128451_("hidden"));
        // Three more hit swings bring the count to 4, which readies Kong.
        for (int i = 0; i < 3; i++) {
            swing(player);
            hit(player, target);
        }
        assertTrue(data(player).m_128471_("kong_ready"));
        float before = target.m_21223_();
        swing(player);
        hit(player, target);
        // Damage is measured in blade bases, so the readied hit must deal 1.5 times the base.
        assertEquals(1.5D, (before - target.m_21223_()) / YakumanCombat.base(player, target), EPSILON);
        assertEquals(1, data(player).m_128451_("kong"));
        // kong went to 1 and the ready flag cleared, so only this one hit is boosted.
        assertFalse(data(player).m_128471_("kong_ready"));
    }
}
