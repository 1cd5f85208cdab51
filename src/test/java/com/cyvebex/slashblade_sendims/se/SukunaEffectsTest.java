/*
 * Checks the Sukuna blade effects. Space Cut hurts enemies around the locked target on a 20-tick
 * cooldown, and Reverse Cursed Technique heals after a count of swings. Mahoraga reduces damage of
 * a type seen among the last three hits, and a broken blade keeps all of them off. swing() enters
 * a combo step and hands it to SukunaEffects.combo, hit() lands a melee blow with the target's
 * f_19802_ cleared, and hurt() returns the health a direct hurt call removes. Each test uses its
 * own x so its player and husks stay apart from other tests'.
 */
package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvebex.slashblade_sendims.network.SukunaVisualPacket;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import com.cyvebex.slashblade_sendims.utils.TrueDamage;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SukunaEffectsTest extends BladeWorld {
    /** A click starting a swing: the combo state is entered, and SukunaComboMixin hands it to the effects. */
    private static void swing(ServerPlayer player) {
        state(player).updateComboSeq(player, ComboStateRegistry.COMBO_A1.getId());
        // The priority is taken from the combo state itself, so the call gets the same priority a
        // real swing into COMBO_A1 would.
        SukunaEffects.combo(player, ComboStateRegistry.COMBO_A1.getId(), ComboStateRegistry.COMBO_A1.get().getPriority());
    }

    private static void hit(ServerPlayer player, LivingEntity target) {
        target.f_19802_ = 0;
        AttackManager.doMeleeAttack(player, target, false, false, 1.0F);
    }

    private static float hurt(LivingEntity target, DamageSource source, float amount) {
        float before = target.m_21223_();
        target.f_19802_ = 0;
        target.m_6469_(source, amount);
        return before - target.m_21223_();
    }

    @Test
    void spaceCutHitsTheEnemiesInTheSlabAroundTheTargetOncePerTwentyTicks() {
        ServerPlayer player = player(new Vec3(300, 64, 0), SBSDSpecialEffects.SPACE_CUT);
        Husk target = husk(new Vec3(306, 64, 0));
        Husk beside = husk(new Vec3(306, 64, 4));
        // target is 6 blocks ahead. beside, 4 blocks to its side, is hit, while behind, 3 blocks
        // further along, is not, so the cut covers a slab across the line of attack.
        Husk behind = husk(new Vec3(309, 64, 0));
        // Space Cut acts on the locked target, so its id is set on the blade state.
        state(player).setTargetEntityId(target.m_19879_());
        float full = target.m_21223_();

        swing(player);
        AttackManager.doSlash(player, 0.0F, Vec3.f_82478_, false, false, 1.0D);
        float cut = target.m_21223_();
        assertTrue(cut < full);
        assertTrue(beside.m_21223_() < full);
        assertEquals(full, behind.m_21223_());
        // The first visual packet delivered to the player carries the SPACE stage.
        assertEquals(SukunaVisualPacket.Stage.SPACE, delivered(player, SukunaVisualPacket.class).get(0).stage());

        // A slash with no new swing, then a new swing 10 ticks later, both fall inside the 20
        // ticks, so the target's health stays at cut.
        AttackManager.doSlash(player, 0.0F, Vec3.f_82478_, false, false, 1.0D);
        host.tick(10);
        swing(player);
        AttackManager.doSlash(player, 0.0F, Vec3.f_82478_, false, false, 1.0D);
        assertEquals(cut, target.m_21223_());

        // Ten more ticks make 20 since the first cut, and the next swing cuts again.
        host.tick(10);
        swing(player);
        AttackManager.doSlash(player, 0.0F, Vec3.f_82478_, false, false, 1.0D);
        assertTrue(target.m_21223_() < cut);
    }

    @Test
    void reverseCursedTechniqueHealsTwoPercentOnTheTwelfthCountedSwing() {
        ServerPlayer player = player(new Vec3(400, 64, 0), SBSDSpecialEffects.REVERSE_CURSED_TECHNIQUE);
        Husk first = husk(new Vec3(402, 64, 0));
        Husk second = husk(new Vec3(402, 64, 1));
        // Starting at 10 health leaves room for the heal to show.
        player.m_21153_(10.0F);

        swing(player);
        hit(player, first);
        // A second hit within the same swing adds nothing. That is why the loop starts at 2 and
        // the count below is REVERSE_HITS - 1.
        hit(player, second);
        for (int swings = 2; swings < SukunaEffects.REVERSE_HITS; swings++) {
            swing(player);
            hit(player, first);
        }
        assertEquals(10.0F, player.m_21223_());
        // The count is kept in the player's persistent data under SukunaEffects.HITS.
        assertEquals(SukunaEffects.REVERSE_HITS - 1, player.getPersistentData().m_128451_(SukunaEffects.HITS));

        swing(player);
        hit(player, first);
        // The last counted swing heals 2% of max health, e.g. 10 + 20 × 0.02 = 10.4 for a max of
        // 20, and resets the count to 0.
        assertEquals(10.0F + player.m_21233_() * 0.02F, player.m_21223_(), 1.0E-5F);
        assertEquals(0, player.getPersistentData().m_128451_(SukunaEffects.HITS));
    }

    @Test
    void mahoragaTakesTenPercentLessFromADamageTypeAmongTheLastThree() {
        ServerPlayer player = player(new Vec3(500, 64, 0), SBSDSpecialEffects.MAHORAGA_FALSE);
        Husk husk = husk(new Vec3(502, 64, 0));
        DamageSource bite = husk.m_269291_().m_269333_(husk);

        assertEquals(4.0F, hurt(player, bite, 4.0F), 1.0E-5F);
        // The first bite is taken in full. The second is cut 10%, from 4 to 3.6, because bite is
        // now among the last three types.
        assertEquals(3.6F, hurt(player, bite, 4.0F), 1.0E-5F);
        assertEquals(SukunaVisualPacket.Stage.WHEEL, delivered(player, SukunaVisualPacket.class).get(0).stage());

        // Magic and then true damage are each new types, so neither is reduced on first sight.
        assertEquals(2.0F, hurt(player, husk.m_269291_().m_269104_(husk, husk), 2.0F), 1.0E-5F);
        assertEquals(2.0F, hurt(player, TrueDamage.source(husk), 2.0F), 1.0E-5F);
        // Magic seen again is cut from 2 to 1.8.
        assertEquals(1.8F, hurt(player, husk.m_269291_().m_269104_(husk, husk), 2.0F), 1.0E-5F);
        // The last three are now magic, true damage and magic: the bite has been forgotten.
        assertEquals(1.0F, hurt(player, bite, 1.0F), 1.0E-5F);
    }

    @Test
    void aBrokenBladeKeepsTheEffectsOff() {
        ServerPlayer player = player(new Vec3(600, 64, 0), SBSDSpecialEffects.MAHORAGA_FALSE);
        state(player).addSpecialEffect(SBSDSpecialEffects.SPACE_CUT.getId());
        Husk target = husk(new Vec3(606, 64, 0));
        state(player).setTargetEntityId(target.m_19879_());
        // Broken is set after the effects and the target are in place, so only the broken flag
        // keeps them off.
        state(player).setBroken(true);

        swing(player);
        AttackManager.doSlash(player, 0.0F, Vec3.f_82478_, false, false, 1.0D);
        // No Space Cut damage was dealt, so the target is still at full health.
        assertEquals(target.m_21233_(), target.m_21223_());
        DamageSource bite = target.m_269291_().m_269333_(target);
        hurt(player, bite, 4.0F);
        // The earlier bite would have primed Mahoraga, so the second bite still costing the full 4
        // shows the effect stayed off.
        assertEquals(4.0F, hurt(player, bite, 4.0F), 1.0E-5F);
    }
}
