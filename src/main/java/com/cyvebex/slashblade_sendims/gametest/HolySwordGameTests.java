/*
 * Game tests that drive the holy sword arts and effects through a fake player holding a prepared
 * blade, with a target at a chosen distance, then check damage totals, the normal-hit counter and
 * Mana Burst effects. player() sets up the blade state, target() spawns the target, and near()
 * asserts values within 0.01. DamageProbe listens at lowest priority to sum physical and magic
 * damage on the target, and CancelRelease cancels slash-art events. Every bus registration is
 * undone in a finally block so a failed assertion does not leave a listener behind.
 */
package com.cyvebex.slashblade_sendims.gametest;

import com.mojang.authlib.GameProfile;
import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.HolySwordArts;
import com.cyvebex.slashblade_sendims.se.HolySwordEffects;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import java.util.UUID;

import mods.flammpfeil.slashblade.ability.SuperSlashArts;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.util.AttackHelper;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("slashblade_sendims")
@PrefixGameTestTemplate(false)
public final class HolySwordGameTests {
    /**
     * Builds a fake player whose main-hand blade has Mana Burst as a special effect; ex selects
     * the Excalibur art and adds Invisible Air, otherwise Caliburn is used. The state is read only
     * after the stack is equipped, and the null assertion stops the test before any setter runs on
     * a missing state.
     */
    private static ServerPlayer player(GameTestHelper h, boolean ex) {
        FakePlayer p = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "HolySwordTest"));
        Vec3 pos = h.m_177227_(new Vec3(8, 2, 4));
        p.m_146884_(pos);
        p.m_146922_(0);
        p.m_146926_(0);
        p.m_6853_(true);
        p.m_21051_(ALObjects.Attributes.CRIT_CHANCE.get()).m_22100_(0);
        p.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get()).m_22100_(1);

        ItemStack stack = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        stack.m_41663_(Enchantments.f_44986_, 1);
        p.m_8061_(EquipmentSlot.MAINHAND, stack);
        var st = NamelessSeries.getBladeState(p);
        h.m_246336_(st != null, "Native blade capability missing");
        st.setNonEmpty();
        st.setDefaultBewitched(true);
        st.setSlashArtsKey(ex ? HolySwordArts.EXCALIBUR : HolySwordArts.CALIBURN);
        st.setBaseAttackModifier(4);
        st.setMaxDamage(1000);
        st.setDamage(0);
        st.setComboSeq(ComboStateRegistry.NONE.getId());
        // Starts the action clock at the current time; the tests later subtract ticks from the
        // same value to make the art look that far along.
        st.setLastActionTime(h.m_177100_().m_46467_());
        st.addSpecialEffect(SBSDSpecialEffects.MANA_BURST.getId());
        if(ex) st.addSpecialEffect(SBSDSpecialEffects.INVISIBLE_AIR.getId());
        return p;
    }

    /**
     * Keeps the player's x and y and moves z by distance, so distance 3 puts the target at (8, 2,
     * 7) against the player's (8, 2, 4); its crit attributes get the same values as the player's.
     */
    private static LivingEntity target(GameTestHelper h, double distance) {
        LivingEntity e = h.m_177326_(EntityType.f_20458_, new Vec3(8, 2, 4 + distance));
        e.m_20242_(true);
        e.m_20225_(true);
        e.m_21051_(Attributes.f_22276_).m_22100_(1000);
        e.m_21051_(Attributes.f_22284_).m_22100_(0);
        e.m_21051_(ALObjects.Attributes.CRIT_CHANCE.get()).m_22100_(0);
        e.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get()).m_22100_(1);
        e.m_21153_(1000);
        return e;
    }

    /**
     * Passes when the values differ by less than 0.01, so 38.995 against 39 passes while 38.99
     * fails.
     */
    private static void near(GameTestHelper h, double actual, double expected, String name) {
        h.m_246336_(Math.abs(actual - expected) < 0.01, name + ": expected " + expected + ", got " + actual);
    }

    /**
     * Caliburn charges fully in 9 ticks. A 9-tick charge must deal 3 times native damage at once,
     * and a follow-up resolved 7 ticks later must bring the physical total to 13 times. The
     * follow-up adds no magic damage and does not raise the normal-hit counter.
     */
    @GameTest(m_177046_ = "holy_sword_test")
    public static void caliburnPhysicalBudgetAndAutomaticFollowup(GameTestHelper h) {
        ServerPlayer p = player(h, false);
        LivingEntity e = target(h, 3);
        var st = NamelessSeries.getBladeState(p);
        near(h, st.getFullChargeTicks(p), 9, "Caliburn charge ticks");

        // Measured before the probe is registered and used as the unit for every expected total;
        // the positive check matters because at 0 every multiple would match.
        double native1x = AttackHelper.calculateTotalDamage(p, e, 1, false);
        h.m_246336_(native1x > 0, "Native 1x damage must be positive");
        DamageProbe probe = new DamageProbe(e);
        MinecraftForge.EVENT_BUS.register(probe);
        try {
            st.doChargeAction(p, 9);
            near(h, probe.physical, native1x * 3, "Opening cut");

            st.setLastActionTime(h.m_177100_().m_46467_() - 7);
            st.resolvCurrentComboState(p);
            near(h, probe.physical, native1x * 13, "Complete Caliburn damage");
            near(h, probe.magic, 0, "Caliburn cannot add magic damage");
            near(h, p.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), 0, "SA cannot build charge");

            // Resolving again at the same time must add nothing, so the total stays at 13 times.
            st.resolvCurrentComboState(p);
            near(h, probe.physical, native1x * 13, "Follow-up must not repeat");
        } finally {
            MinecraftForge.EVENT_BUS.unregister(probe);
            p.m_146870_();
        }
        h.m_177412_();
    }

    /**
     * Excalibur needs 18 ticks of charge and hits a target 15 blocks away with paired pulses; the
     * first must give 2 times native damage each of physical and magic.
     */
    @GameTest(m_177046_ = "holy_sword_test")
    public static void excaliburThreeMixedPulses(GameTestHelper h) {
        ServerPlayer p = player(h, true);
        LivingEntity e = target(h, 15);
        var st = NamelessSeries.getBladeState(p);
        near(h, st.getFullChargeTicks(p), 18, "Excalibur charge ticks");

        double native1x = AttackHelper.calculateTotalDamage(p, e, 1, false);
        DamageProbe probe = new DamageProbe(e);
        MinecraftForge.EVENT_BUS.register(probe);
        try {
            st.doChargeAction(p, 18);
            near(h, probe.physical, native1x * 2, "First physical pulse");
            near(h, probe.magic, native1x * 2, "First magic pulse");

            // Rewinding the clock by 4 and then 10 ticks lets two ticks fire the remaining pulses,
            // which must add 5 times of each kind, for 7 + 7 = 14 times in all.
            st.setLastActionTime(h.m_177100_().m_46467_() - 4);
            HolySwordArts.tick(p);
            st.setLastActionTime(h.m_177100_().m_46467_() - 10);
            HolySwordArts.tick(p);
            near(h, probe.physical, native1x * 7, "Physical total");
            near(h, probe.magic, native1x * 7, "Magic total");

            // A third tick at the same time must leave the combined total at 14 times.
            HolySwordArts.tick(p);
            near(h, probe.physical + probe.magic, native1x * 14, "Pulses must not repeat");
        } finally {
            MinecraftForge.EVENT_BUS.unregister(probe);
            p.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "holy_sword_test")
    public static void chargeCancellationRoyalUpgradeAndPotion(GameTestHelper h) {
        ServerPlayer p = player(h, false);
        LivingEntity e = target(h, 3);
        var st = NamelessSeries.getBladeState(p);

        // Each pass resets the combo to A1, the action time and the target's f_19802_ field before
        // a melee hit, so the counter must end at exactly 20.
        for(int i = 0; i < 20; i++) {
            st.setComboSeq(ComboStateRegistry.COMBO_A1.getId());
            st.setLastActionTime(h.m_177100_().m_46467_());
            e.f_19802_ = 0;
            AttackManager.doMeleeAttack(p, e, true, false, 1);
        }
        near(h, p.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), 20, "Native melee hit counter");

        st.setComboSeq(ComboStateRegistry.NONE.getId());
        // With the slash-art event cancelled, the release must neither grant Mana Burst nor spend
        // the 20 stored hits.
        CancelRelease cancel = new CancelRelease();
        MinecraftForge.EVENT_BUS.register(cancel);
        try {
            st.doChargeAction(p, 9);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(cancel);
        }
        h.m_277053_(p.m_21023_(SBSDMobEffects.MANA_BURST.get()), "Canceled release granted a potion");
        near(h, p.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), 20, "Canceled release consumed charge");

        // The same release without cancelling must give amplifier 1 for 100 ticks and reset the
        // counter to 0.
        st.doChargeAction(p, 9);
        MobEffectInstance effect = p.m_21124_(SBSDMobEffects.MANA_BURST.get());
        h.m_246336_(effect != null && effect.m_19564_() == 1 && effect.m_19557_() == 100,
                "Expected Mana Burst II for 100 ticks");
        near(h, p.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), 0, "Accepted release must consume charge");

        // Adds King's Selection and sets rank points to 4 times the unit capacity, which the
        // message calls rank A, so royal must hold. Then 14 stored hits must give amplifier 2 for
        // 140 ticks, higher than the 20-hit release above.
        st.setComboSeq(ComboStateRegistry.NONE.getId());
        st.addSpecialEffect(SBSDSpecialEffects.KINGS_SELECTION.getId());
        p.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(rank -> {
            rank.setRawRankPoint(rank.getUnitCapacity() * 4L);
            rank.setLastUpdte(h.m_177100_().m_46467_());
        });
        h.m_246336_(HolySwordEffects.royal(p, st), "Native rank A must enable King's Selection");
        p.m_21205_().m_41784_().m_128405_("sbsd.holy_sword.normal_hits", 14);
        st.doChargeAction(p, 9);
        effect = p.m_21124_(SBSDMobEffects.MANA_BURST.get());
        h.m_246336_(effect != null && effect.m_19564_() == 2 && effect.m_19557_() == 140,
                "Expected Mana Burst III for 140 ticks");

        // After the blade is swapped for a plain item, a 100-point hurt event on the target from
        // the player must rise to 115 while Mana Burst is still active, an increase of 15%.
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42398_));
        LivingHurtEvent otherDamage = new LivingHurtEvent(e, p.m_269291_().m_269104_(p, p), 100);
        MinecraftForge.EVENT_BUS.post(otherDamage);
        near(h, otherDamage.getAmount(), 115, "Independent potion must enhance other weapon/magic damage");
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * With 1000 kills and 20 stored hits, the native super slash art must enter the Excalibur
     * combo, grant Mana Burst and spend the hits.
     */
    @GameTest(m_177046_ = "holy_sword_test")
    public static void nativeSuperArtAndChangedArt(GameTestHelper h) {
        ServerPlayer p = player(h, true);
        var st = NamelessSeries.getBladeState(p);
        st.setKillCount(1000);
        p.m_21205_().m_41784_().m_128405_("sbsd.holy_sword.normal_hits", 20);
        SuperSlashArts.releaseSSA(p);
        h.m_246336_(HolySwordArts.EXCALIBUR.equals(st.getComboSeq()), "Native SSA did not enter Excalibur");
        h.m_246336_(p.m_21023_(SBSDMobEffects.MANA_BURST.get()), "Native SSA did not grant Mana Burst");
        near(h, p.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), 0, "SSA charge consumption");

        // Clears the combo and the effect, refills 20 hits and switches the art to judgement_cut.
        // This checks that Mana Burst still comes from the special effect and that the hits are
        // spent once.
        st.setComboSeq(ComboStateRegistry.NONE.getId());
        p.m_21195_(SBSDMobEffects.MANA_BURST.get());
        p.m_21205_().m_41784_().m_128405_("sbsd.holy_sword.normal_hits", 20);
        st.setSlashArtsKey(new ResourceLocation("slashblade:judgement_cut"));
        st.doChargeAction(p, 9);
        h.m_246336_(p.m_21023_(SBSDMobEffects.MANA_BURST.get()), "Changing SA must retain the Mana Burst SE");
        near(h, p.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), 0, "Changed SA consumes charge once");
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * The player starts charging with a target 6 blocks away; hits on the player are compared with
     * 100 to check the distance rule.
     */
    @GameTest(m_177046_ = "holy_sword_test")
    public static void windDistanceBoundaryAndCharging(GameTestHelper h) {
        ServerPlayer p = player(h, true);
        LivingEntity near = target(h, 6);
        p.m_6672_(InteractionHand.MAIN_HAND);
        h.m_246336_(HolySwordEffects.charging(p, NamelessSeries.getBladeState(p)), "Native charge state missing");

        // At exactly 6 blocks the amount stays 100, so the rule applies only beyond 6.
        LivingHurtEvent boundary = new LivingHurtEvent(p, p.m_269291_().m_269333_(near), 100);
        MinecraftForge.EVENT_BUS.post(boundary);
        near(h, boundary.getAmount(), 100, "Exactly 6 blocks is not beyond 6 blocks");

        // Moving the target 0.1 along z makes the distance 6.1. This event uses the other source
        // call, which the message calls magic, and must drop from 100 to 90, a 10% cut.
        near.m_146884_(near.m_20182_().m_82520_(0, 0, 0.1));
        LivingHurtEvent distant = new LivingHurtEvent(p, p.m_269291_().m_269104_(near, near), 100);
        MinecraftForge.EVENT_BUS.post(distant);
        near(h, distant.getAmount(), 90, "Distant magic damage reduction");

        // Once charging stops, the same kind of hit must stay at 100.
        p.m_5810_();
        LivingHurtEvent idle = new LivingHurtEvent(p, p.m_269291_().m_269333_(near), 100);
        MinecraftForge.EVENT_BUS.post(idle);
        near(h, idle.getAmount(), 100, "No protection when not charging");
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * Sums damage landing on one target by kind; LOWEST priority makes it read each amount after
     * higher-priority listeners have changed it.
     */
    public static final class DamageProbe {
        private final LivingEntity target;
        public double physical, magic;

        public DamageProbe(LivingEntity target) {
            this.target = target;
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void damage(LivingHurtEvent event) {
            if(event.getEntity() != target) return;
            // Sources matching DamageTypes.f_268530_ count as magic and all others as physical.
            if(event.getSource().m_276093_(DamageTypes.f_268530_)) magic += event.getAmount();
            else physical += event.getAmount();
        }
    }

    /**
     * Cancels each slash-art event posted while it is registered.
     */
    public static final class CancelRelease {
        @SubscribeEvent
        public void release(SlashBladeEvent.PerformSlashArtEvent event) {
            event.setCanceled(true);
        }
    }
}
