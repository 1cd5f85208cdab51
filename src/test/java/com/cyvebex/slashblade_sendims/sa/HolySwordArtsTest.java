/*
 * Casts Caliburn and Excalibur the way a player does: it holds use for a set number of ticks,
 * releases, and lets the world tick. The damage each target took is read through a Probe on the
 * Forge event bus. The cases fix the damage as multiples of one native hit and check which targets
 * a pulse reaches. They also check which players receive each visual stage and the sky height it
 * carries, and that broken or sealed blades, a second release and a super slash art are refused
 * during a cast.
 */
package com.cyvebex.slashblade_sendims.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket.Stage;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import mods.flammpfeil.slashblade.util.AttackHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The arts as a player casts them: holding use on the blade, letting go, and the world ticking on. */
class HolySwordArtsTest extends BladeWorld {
    /**
     * MinecraftForge.EVENT_BUS is static and outlives each test, so the probes registered here are
     * kept in order to unregister them afterwards.
     */
    private final List<Object> listeners = new ArrayList<>();

    @AfterEach
    void unregisterListeners() {
        listeners.forEach(MinecraftForge.EVENT_BUS::unregister);
    }

    /** A player at the position facing +z, holding an enchanted blade with the art and Mana Burst. */
    private ServerPlayer caster(ResourceLocation art, Vec3 at) {
        ServerPlayer player = player(at, art);
        player.m_6853_(true);
        // Writes an entry with id minecraft:unbreaking at lvl 1 straight into the stack's
        // Enchantments list, so the blade is enchanted without any enchanting step.
        CompoundTag unbreaking = new CompoundTag();
        unbreaking.m_128359_("id", "minecraft:unbreaking");
        unbreaking.m_128405_("lvl", 1);
        ListTag enchantments = new ListTag();
        enchantments.add(unbreaking);
        player.m_21205_().m_41784_().m_128365_("Enchantments", enchantments);
        ISlashBladeState state = state(player);
        // A base attack of 4 goes into native1x, which each test computes after this setup.
        state.setBaseAttackModifier(4);
        state.setMaxDamage(1000);
        // Every caster has Mana Burst. The Caliburn case checks that the art's own hits leave its
        // normal-hit counter at 0.
        state.addSpecialEffect(SBSDSpecialEffects.MANA_BURST.getId());
        return player;
    }

    private Husk target(Vec3 at) {
        Husk husk = husk(at);
        // As with the Zenith targets, there is no armour and health to spare, here 1000, so
        // repeated pulses keep landing at full size.
        husk.m_21051_(Attributes.f_22276_).m_22100_(1000);
        husk.m_21153_(1000);
        husk.m_21051_(Attributes.f_22284_).m_22100_(0);
        return husk;
    }

    /**
     * Unlike release, this charges for a chosen number of ticks: 9 for Caliburn and 18 for
     * Excalibur in these tests.
     */
    private void charge(ServerPlayer player, int ticks) {
        player.m_6672_(InteractionHand.MAIN_HAND);
        host.tick(ticks);
        player.releaseUsingItem();
    }

    /** Sums what the target takes, physical and magic apart. */
    public static final class Probe {
        private final LivingEntity target;
        double physical;
        double magic;

        Probe(LivingEntity target) {
            this.target = target;
        }

        /**
         * Lowest priority runs last, so the amount summed is what remains after the other handlers
         * have changed it.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void hurt(LivingHurtEvent event) {
            if (event.getEntity() != target) return;
            // Damage of type f_268530_ counts as magic, and every other type as physical.
            if (event.getSource().m_276093_(DamageTypes.f_268530_)) magic += event.getAmount();
            else physical += event.getAmount();
        }
    }

    private Probe probe(LivingEntity target) {
        Probe probe = new Probe(target);
        MinecraftForge.EVENT_BUS.register(probe);
        listeners.add(probe);
        return probe;
    }

    /**
     * Unlike delivered, this keeps only deliveries that were handled and matches the caster by
     * UUID, collecting the distinct stages.
     */
    private Set<Stage> stagesSeenBy(ServerPlayer observer, ServerPlayer caster) {
        return SenDims.NETWORK.deliveries().stream()
                .filter(d -> d.player() == observer && d.handled() && d.message() instanceof HolySwordVisualPacket p && p.user().equals(caster.m_20148_()))
                .map(d -> ((HolySwordVisualPacket) d.message()).stage()).collect(Collectors.toCollection(() -> EnumSet.noneOf(Stage.class)));
    }

    @Test
    void caliburnOpensWithThreeTimesTheNativeDamageAndFollowsUpOnceWithTen() {
        ServerPlayer player = caster(HolySwordArts.CALIBURN, new Vec3(0, 64, 0));
        Husk husk = target(new Vec3(0, 64, 3));
        double native1x = AttackHelper.calculateTotalDamage(player, husk, 1, false);
        Probe probe = probe(husk);
        // Nine ticks of charge are enough: on release the combo is already Caliburn.
        charge(player, 9);
        assertEquals(HolySwordArts.CALIBURN, NamelessSeries.getBladeState(player).getComboSeq());
        host.tick(2);
        assertEquals(3 * native1x, probe.physical, 1.0E-4);
        host.tick(4);
        assertEquals(HolySwordArts.CALIBURN_FINISH, NamelessSeries.getBladeState(player).getComboSeq());
        host.tick(30);
        // 13 is the 3 from the opening plus 10 from the single follow-up, with none of it counted
        // as magic.
        assertEquals(13 * native1x, probe.physical, 1.0E-4);
        assertEquals(0, probe.magic);
        assertEquals(0, player.m_21205_().m_41784_().m_128451_("sbsd.holy_sword.normal_hits"), "the art's own hits built Mana Burst");
    }

    @Test
    void excaliburPulsesHitTheLineAheadAndMissBesideIt() {
        ServerPlayer player = caster(HolySwordArts.EXCALIBUR, new Vec3(100, 64, 0));
        // Only this case adds Invisible Air, and only this case expects magic damage alongside
        // physical.
        NamelessSeries.getBladeState(player).addSpecialEffect(SBSDSpecialEffects.INVISIBLE_AIR.getId());
        Husk ahead = target(new Vec3(100, 64, 15));
        // Three blocks to the side at the same distance ahead; it must take nothing.
        Husk beside = target(new Vec3(103, 64, 15));
        double native1x = AttackHelper.calculateTotalDamage(player, ahead, 1, false);
        Probe hit = probe(ahead);
        Probe missed = probe(beside);
        charge(player, 18);
        assertEquals(2 * native1x, hit.physical, 1.0E-4);
        assertEquals(2 * native1x, hit.magic, 1.0E-4);
        host.tick(12);
        assertEquals(7 * native1x, hit.physical, 1.0E-4);
        assertEquals(7 * native1x, hit.magic, 1.0E-4);
        host.tick(30);
        // The sum holds at 14 over 30 more ticks, so no pulse lands again after those 12 ticks.
        assertEquals(14 * native1x, hit.physical + hit.magic, 1.0E-4, "a pulse repeated");
        assertEquals(0, missed.physical + missed.magic);
    }

    /** The sky height each of the stage's packets to the observer carries. */
    private static Set<Float> skyHeightsSeenBy(ServerPlayer observer, ServerPlayer caster, Stage stage) {
        // Distinct sky heights the observer received in the caster's packets of one stage; a set
        // of one means every such packet carried the same height.
        return delivered(observer, HolySwordVisualPacket.class).stream().filter(p -> p.user().equals(caster.m_20148_()) && p.stage() == stage)
                .map(HolySwordVisualPacket::skyHeight).collect(Collectors.toSet());
    }

    @Test
    void theCastsVisualStagesReachPlayersInRangeOnlyAndTheStrikesMeasureTheOpenSkyLessTheMarginOnce() {
        ServerPlayer caliburn = caster(HolySwordArts.CALIBURN, new Vec3(200, 64, 0));
        ServerPlayer excalibur = caster(HolySwordArts.EXCALIBUR, new Vec3(210, 64, 0));
        // Observers 100 and 150 blocks back along -z, so they are about that far from both
        // casters.
        ServerPlayer near = caster(HolySwordArts.CALIBURN, new Vec3(200, 64, -100));
        ServerPlayer far = caster(HolySwordArts.CALIBURN, new Vec3(200, 64, -150));
        charge(caliburn, 9);
        charge(excalibur, 18);
        host.tick(30);
        assertEquals(EnumSet.of(Stage.CHARGE, Stage.STOP_CHARGE, Stage.OPEN, Stage.FINISH), stagesSeenBy(near, caliburn));
        assertEquals(EnumSet.of(Stage.CHARGE, Stage.STOP_CHARGE, Stage.PULSE_0, Stage.PULSE_1, Stage.PULSE_2), stagesSeenBy(near, excalibur));
        // At 150 blocks Caliburn reaches the observer with nothing, while Excalibur's third pulse
        // still arrives.
        assertEquals(EnumSet.noneOf(Stage.class), stagesSeenBy(far, caliburn));
        assertTrue(stagesSeenBy(far, excalibur).contains(Stage.PULSE_2), "Excalibur is not seen from 150 blocks");
        assertEquals(Set.of(63.8F), skyHeightsSeenBy(near, caliburn, Stage.FINISH));
        assertEquals(Set.of(95.8F), skyHeightsSeenBy(near, excalibur, Stage.PULSE_2));
    }

    @Test
    void brokenOrSealedBladesAndReleasesDuringACastAreRefusedAndABreakEndsTheCast() {
        ServerPlayer player = caster(HolySwordArts.EXCALIBUR, new Vec3(300, 64, 0));
        Husk husk = target(new Vec3(300, 64, 10));
        Probe probe = probe(husk);
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        state.setBroken(true);
        // post returns true when the event is canceled, so true here means the art was refused.
        assertTrue(MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.PerformSlashArtEvent(player.m_21205_(), state, player,
                HolySwordArts.EXCALIBUR, SlashArts.ArtsType.Jackpot)), "a broken blade performed the art");
        state.setBroken(false);
        state.setSealed(true);
        assertTrue(MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.PerformSlashArtEvent(player.m_21205_(), state, player,
                HolySwordArts.EXCALIBUR, SlashArts.ArtsType.Jackpot)), "a sealed blade performed the art");

        state.setSealed(false);
        charge(player, 18);
        // Start time of the first cast; the refused second release must leave it unchanged.
        long started = state.getLastActionTime();
        charge(player, 9);
        assertEquals(started, state.getLastActionTime(), "a second release restarted the cast");
        double firstPulses = probe.physical;
        // Breaking the blade mid-cast must stop the later pulses and send a cancel stage, which
        // the caster sees as its own observer.
        state.setBroken(true);
        host.tick(12);
        assertEquals(firstPulses, probe.physical, "a broken blade kept pulsing");
        assertTrue(stagesSeenBy(player, player).contains(Stage.CANCEL));
    }

    @Test
    void aSuperSlashArtDuringACastIsCanceled() {
        ServerPlayer player = caster(HolySwordArts.EXCALIBUR, new Vec3(400, 64, 0));
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        // Bewitched with 1000 kills. The first post shows the event is not canceled outside a
        // cast, so it is the running cast that cancels the second.
        state.setDefaultBewitched(true);
        state.setKillCount(1000);
        assertFalse(MinecraftForge.EVENT_BUS.post(new SuperSlashArtsReleaseEvent(player)), "canceled outside a cast");
        charge(player, 18);
        assertTrue(MinecraftForge.EVENT_BUS.post(new SuperSlashArtsReleaseEvent(player)));
    }
}
