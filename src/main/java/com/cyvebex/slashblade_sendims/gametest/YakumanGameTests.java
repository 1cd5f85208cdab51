/*
 * Game tests that drive the yakuman sword arts end to end on a fake player holding a configured
 * SlashBlade. `player` and `target` build each scene, `release` fires the configured art, and
 * `normal` or `slash` simulate ordinary hits and slash callbacks. `Probe` listeners on the global
 * Forge event bus add up the damage each target takes, and each test compares that total with
 * `YakumanCombat.base` times an expected multiple. Probes must be unregistered in a `finally`
 * block. Because the bus is shared, a probe left registered would keep counting hurt events in
 * later tests.
 */
package com.cyvebex.slashblade_sendims.gametest;

import com.mojang.authlib.GameProfile;
import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.entities.EntityYakumanDrive;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.yakuman.YakumanArts;
import com.cyvebex.slashblade_sendims.yakuman.YakumanCombat;
import com.cyvebex.slashblade_sendims.yakuman.YakumanEffects;
import com.cyvebex.slashblade_sendims.yakuman.YakumanRegistry;
import com.cyvebex.slashblade_sendims.yakuman.YakumanSpec;
import com.cyvebex.slashblade_sendims.yakuman.YakumanStun;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("slashblade_sendims")
@PrefixGameTestTemplate(false)
public final class YakumanGameTests {
    /**
     * Builds the caster for one spec. It places a fake player with a random UUID at the same
     * relative point every time. It gives the player a SlashBlade enchanted at level 1 and pins
     * `CRIT_CHANCE` to 0 and `CRIT_DAMAGE` to 1, so no random critical multiplier can change the
     * damage totals. The blade state is then set to a fixed base attack modifier of 4, the spec's
     * id as slash arts key, and combo `NONE` at the current time value. A later `release`
     * therefore dispatches exactly this spec's art.
     */
    private static ServerPlayer player(GameTestHelper h, YakumanSpec spec) {
        // A fresh random UUID per call means two players built in one run never share a profile
        // with `FakePlayerFactory`.
        FakePlayer p = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "YakumanTest"));
        p.m_146884_(h.m_177227_(new Vec3(8.0, 2.0, 4.0)));
        p.m_6853_(true);
        p.m_146922_(0);
        p.m_146926_(0);
        ItemStack blade = new ItemStack(SlashBladeItems.SLASHBLADE.get());
        blade.m_41663_(Enchantments.f_44986_, 1);
        p.m_8061_(EquipmentSlot.MAINHAND, blade);
        p.m_21051_(ALObjects.Attributes.CRIT_CHANCE.get()).m_22100_(0);
        p.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get()).m_22100_(1);
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        state.setNonEmpty();
        state.setDefaultBewitched(true);
        state.setBaseAttackModifier(4);
        state.setMaxDamage(10000);
        // `spec.id` is the same key the registration test expects in both the combo and slash arts
        // registries.
        state.setSlashArtsKey(spec.id);
        state.setComboSeq(ComboStateRegistry.NONE.getId());
        state.setLastActionTime(h.m_177100_().m_46467_());
        return p;
    }

    /**
     * Spawns a husk directly ahead of the player's spawn point along z, `distance` blocks further
     * out. For example, distance 3 puts it at relative (8, 2, 7) against the player's (8, 2, 4).
     * The `p` argument is not read. The attribute and health settings give every target the same
     * fixed values, so damage totals depend only on the art.
     */
    private static LivingEntity target(GameTestHelper h, ServerPlayer p, double distance) {
        Husk t = h.m_177326_(EntityType.f_20458_, new Vec3(8.0, 2.0, 4.0 + distance));
        t.m_20242_(true);
        t.m_20225_(true);
        t.m_21051_(Attributes.f_22276_).m_22100_(10000);
        t.m_21051_(Attributes.f_22284_).m_22100_(0);
        t.m_21153_(10000);
        t.m_21051_(Attributes.f_22278_).m_22100_(1);
        return t;
    }

    /**
     * Simulates one accepted ordinary hit. It marks the blade as being in `COMBO_A1` at the
     * current time, announces that combo to `YakumanEffects.combo`, then runs a real melee attack
     * through `AttackManager`. Tests call it repeatedly to build up per-hit counters such as
     * marks, hidden progress and kong progress.
     */
    private static void normal(ServerPlayer p, LivingEntity target) {
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        state.setComboSeq(ComboStateRegistry.COMBO_A1.getId());
        state.setLastActionTime(p.m_9236_().m_46467_());
        YakumanEffects.combo(p, ComboStateRegistry.COMBO_A1.getId(), 100);
        // Clears this field on the target before every attack, because tests call `normal` many
        // times in a row on the same target.
        target.f_19802_ = 0;
        AttackManager.doMeleeAttack(p, target, true, false, 1);
    }

    /**
     * Triggers the configured slash art as a fully charged release from a neutral combo. It resets
     * the combo to `NONE` with a fresh timestamp, then passes `getFullChargeTicks` to
     * `doChargeAction`. For ammo specs this is also what reloads `sdbf.ammo`. The first test shows
     * KOKUSHI reading 13 after a release.
     */
    private static void release(ServerPlayer p) {
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        state.setComboSeq(ComboStateRegistry.NONE.getId());
        state.setLastActionTime(p.m_9236_().m_46467_());
        state.doChargeAction(p, state.getFullChargeTicks(p));
    }

    /**
     * Asserts closeness with an absolute tolerance of 0.02. For example, 12.015 passes against 12
     * but 12.03 fails. Integer counts such as ammo or hit counts pass only on an exact match.
     */
    private static void near(GameTestHelper h, double value, double expected, String label) {
        h.m_246336_(Math.abs(value - expected) < 0.02, label + " expected "
                + expected + " got " + value);
    }

    /**
     * Applies `m_146870_` to every living entity in the level except the caster, so only targets
     * spawned afterwards remain. Tests call it before `target`, because a target spawned earlier
     * would be caught too. The entities are gathered into a list first, so the level's entity
     * iteration has finished before any of them is acted on.
     */
    private static void isolate(GameTestHelper h, ServerPlayer p) {
        List<Entity> old = new ArrayList<>();
        for (var entity : h.m_177100_().m_8583_()) {
            if (entity instanceof LivingEntity && entity != p)
                old.add(entity);
        }
        old.forEach(Entity::m_146870_);
    }

    /**
     * Listener that records every hurt event on one target. It is registered at `LOWEST` priority,
     * so it runs after higher-priority listeners and sees the amount they leave behind.
     */
    public static final class Probe {
        final LivingEntity target;
        /**
         * Running sum of `getAmount()` over all matching hurt events. Tests compare it with `base`
         * times the art's expected multiplier.
         */
        double total;
        /**
         * One entry per hurt event, formatted as time:amount:source id. Its size is the number of
         * separate damage pulses, and the entries are what the log lines print.
         */
        final List<String> hits = new ArrayList<>();

        Probe(LivingEntity t) {
            target = t;
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void hurt(LivingHurtEvent e) {
            if (e.getEntity() != target)
                return;
            total += e.getAmount();
            // The third field is "none" when the source's `m_7639_` is null; otherwise it is that
            // entity's `m_20148_` value.
            hits.add(target.m_9236_().m_46467_() + ":" + e.getAmount() + ":"
                    + (e.getSource().m_7639_() == null ? "none" : e.getSource().m_7639_().m_20148_()));
        }
    }

    /**
     * Checks that every spec has an entry in both the combo and slash arts registries. It then
     * checks the ammo rules on the blade tag: a release loads 13, a shot takes one, a second shot
     * in the same tick is refused, and a later release resets the count to 13.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman")
    public static void registrationsAndAmmoReload(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.KOKUSHI);
        for (YakumanSpec spec : YakumanSpec.values()) {
            h.m_246336_(ComboStateRegistry.REGISTRY.get().containsKey(spec.id),
                    "Missing combo " + spec);
            h.m_246336_(SlashArtsRegistry.REGISTRY.get().containsKey(spec.id),
                    "Missing art " + spec);
        }
        release(p);
        near(h, p.m_21205_().m_41784_().m_128451_("sdbf.ammo"), 13, "Initial reload");
        YakumanArts.fireAmmo(p, YakumanSpec.KOKUSHI);
        near(h, p.m_21205_().m_41784_().m_128451_("sdbf.ammo"), 12, "First shot");
        YakumanArts.fireAmmo(p, YakumanSpec.KOKUSHI);
        // Both `fireAmmo` calls happen in the same tick, so the count stays at 12 rather than
        // dropping to 11.
        near(h, p.m_21205_().m_41784_().m_128451_("sdbf.ammo"), 12, "Same-tick interval");

        // A second release must replace the remaining ammunition rather than add to it.
        release(p);
        near(h, p.m_21205_().m_41784_().m_128451_("sdbf.ammo"), 13, "Reload overwrites");
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * Seven honors art against a target at distance 3 with a lock on it. The pulses and the final
     * cards together must add up to exactly 21 times `base`. The check runs at 166, inside the 180
     * given as `m_177042_`.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman", m_177042_ = 180)
    public static void sevenHonorsDamageBudget(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.TSUUIISOU);
        LivingEntity t = target(h, p, 3);
        NamelessSeries.getBladeState(p).setTargetEntityId(t.m_19879_());
        // `base` is read before any damage lands, so every expected value in these tests is a
        // multiple of the same starting figure.
        double base = YakumanCombat.base(p, t);
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        release(p);
        // The probe is unregistered inside the delayed callback rather than at the end of the
        // method, because damage keeps arriving on the ticks up to 166.
        h.m_177127_(166, () -> {
            try {
                near(h, probe.total, base * 21,
                        "Seven honors full pulses and final seven cards");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * Checks two kinds of effect state. `HIDDEN_TRIPLETS` should show four marks after 36 normal
     * hits, and an accepted release should clear them. `HEAVEN` should quote a 0.8 art-point
     * multiplier as often as it is asked, and show 1 only after a release.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman")
    public static void hiddenMarksAndApCommit(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.CHINROU_SUUKOU);
        LivingEntity t = target(h, p, 2);
        ISlashBladeState state = NamelessSeries.getBladeState(p);

        // Grant the special effect directly.
        state.addSpecialEffect(YakumanRegistry.Effect.HIDDEN_TRIPLETS.id);
        for (int i = 0; i < 36; i++)
            normal(p, t);
        // The yakuman counters live in the player's persistent data under `sbsd.yakuman`. The
        // blade state is not where they are kept.
        CompoundTag d = p.getPersistentData().m_128469_("sbsd.yakuman");
        near(h, d.m_128451_("marks"), 4, "Four marks after thirty-six accepted normal hits");
        release(p);
        near(h, d.m_128451_("marks"), 0, "Accepted art consumes marks");

        // Ready quotes must not advance or commit their cooldown; a successful dispatch commits.
        state.addSpecialEffect(YakumanRegistry.Effect.HEAVEN.id);
        // The same quote is read twice on purpose. If reading it committed the cooldown, the
        // second read would already show 1.
        near(h, YakumanEffects.apMultiplier(p), .8, "Ready quote");
        near(h, YakumanEffects.apMultiplier(p), .8, "Quote cannot commit cooldown");
        release(p);
        near(h, YakumanEffects.apMultiplier(p), 1, "Successful release commits cooldown");
        p.m_146870_();

        h.m_177412_();
    }

    /**
     * Applies a 140-tick stun, gives the target a sideways push of 1 along x, and expects its
     * position to be unchanged at tick 40. At tick 141 the stun must no longer be active, one tick
     * past its length.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman", m_177042_ = 160)
    public static void forcedStunExpiresOnGlobalTime(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.CHIIHOU);
        LivingEntity t = target(h, p, 3);
        // The active check comes right after `apply`, with no tick in between. A stun that needed
        // a tick before taking effect would fail here.
        YakumanStun.apply(t, 140);
        h.m_246336_(YakumanStun.active(t), "Stun was not active");

        // Push the target; the active stun must keep it in place.
        Vec3 anchor = t.m_20182_();
        t.m_20256_(new Vec3(1, 0, 0));
        h.m_177127_(40, () -> near(h, t.m_20182_().m_82554_(anchor), 0,
                "Stun freezes movement"));
        h.m_177127_(141, () -> {
            h.m_277053_(YakumanStun.active(t), "Stun did not expire");
            p.m_146870_();
            h.m_177412_();
        });
    }

    /**
     * Builds kong progress with `normal` swings and checks three rules. A repeated hit inside one
     * swing must not add progress. After four counted swings `kong_ready` must be true. The next
     * normal hit must deal 1.5 times `base`, clear the ready flag and count as the first swing of
     * the next cycle.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman")
    public static void normalSwingDedupAndKongBonus(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.HEKIGYOKU_SUUKANTSU);
        LivingEntity t = target(h, p, 2);
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        state.addSpecialEffect(YakumanRegistry.Effect.KONG.id);
        state.addSpecialEffect(YakumanRegistry.Effect.HIDDEN_TRIPLETS.id);
        normal(p, t);

        // A second hit within the same swing must not count as new progress.
        target(h, p, 3);
        t.f_19802_ = 0;
        AttackManager.doMeleeAttack(p, t, true, false, 1);
        CompoundTag d = p.getPersistentData().m_128469_("sbsd.yakuman");
        near(h, d.m_128451_("hidden"), 1, "A second victim/hit in one swing cannot increment progress");
        // Three more swings after the first counted one make four. The duplicate hit above must
        // not have counted, or the ready flag would come one swing early.
        for (int i = 0; i < 3; i++)
            normal(p, t);
        h.m_246336_(d.m_128471_("kong_ready"), "Kong must be ready after four effective swings");
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        // The probe is registered only around the boosted hit, so its total holds that single hit:
        // 1 × 1.5 = 1.5 × `base`.
        double base = YakumanCombat.base(p, t);
        try {
            normal(p, t);
            near(h, probe.total, base * 1.5,
                    "Next normal hit has the fifty-percent bonus");
        } finally {
            MinecraftForge.EVENT_BUS.unregister(probe);
        }
        near(h, d.m_128451_("kong"), 1, "Boosted normal counts toward next cycle");
        h.m_277053_(d.m_128471_("kong_ready"), "Boost consumed once");
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * Suukantsu with a block placed three above the target. A release plus one `fireAmmo` must
     * land four hits of 0.75 each, 4 × 0.75 = 3 × `base`, counted as exactly four hurt events.
     * That rules out, for example, four stacks of four pulses each.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman", m_177042_ = 90)
    public static void kongFourHitsAndNoCollisionLockedFall(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.SUUKANTSU);
        LivingEntity t = target(h, p, 3);
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        state.setTargetEntityId(t.m_19879_());
        // The block sits above the target's block position, between it and anything coming from
        // overhead. The hits must still land through it.
        h.m_177100_().m_7731_(t.m_20183_().m_6630_(3), Blocks.f_50069_.m_49966_(), 2);
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        release(p);
        YakumanArts.fireAmmo(p, YakumanSpec.SUUKANTSU);
        h.m_177127_(50, () -> {
            try {
                near(h, probe.total, base * 3, "One ammo produces four 0.75 hits through overhead blocks");
                near(h, probe.hits.size(), 4, "One stack must not produce sixteen damage pulses");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * Cardinal art at point-blank distance 1 in an isolated scene. The release is delayed to tick
     * 2, after the earlier removals have taken effect. The total must reach 14 × `base`: four area
     * follow-ups at 2 × `base` each supply 8, and the shared initial hit, counted once, supplies
     * the rest.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman_cardinal", m_177042_ = 100)
    public static void cardinalInitialHitDedupAndFollowups(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.SUUSHI_JIKOKU);
        isolate(h, p);
        LivingEntity t = target(h, p, 1);
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        h.m_177127_(2, () -> {
            // The logs list what `YakumanCombat.nearby` sees around the caster and the target.
            // They show whether leftover entities were in range when a total is off.
            SenDims.LOGGER.info("YAKUMAN_CARDINAL_ISOLATED {}",
                    YakumanCombat.nearby(p, p.m_20182_(), 40).stream()
                            .map(m -> m.m_19879_() + ":" + m.m_20182_()).toList());
            release(p);
        });
        h.m_177127_(65, () -> {
            SenDims.LOGGER.info("YAKUMAN_WIND_TEST caster {} hits {} nearby {}",
                    p.m_20148_(), probe.hits, YakumanCombat
                            .nearby(p, t.m_20182_(), 3).stream()
                            .map(m -> m.m_19879_() + ":" + m.m_20182_()).toList());
            try {
                near(h, probe.total, base * 14,
                        "Shared initial dedup plus four two-times area followups");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * Listener used to find re-entry. It counts attack events and confirmed hit events from one
     * player. From inside each hit callback it tries to fire more ammo and deal a nested
     * `YakumanCombat.hit`. Any time `hit` reports success, `nestedDamage` becomes true.
     */
    public static final class ReentryProbe {
        final ServerPlayer player;
        int attacks, hits;
        boolean nestedDamage;

        ReentryProbe(ServerPlayer player) {
            this.player = player;
        }

        @SubscribeEvent
        public void attack(AttackEntityEvent e) {
            if (e.getEntity() == player)
                attacks++;
        }

        @SubscribeEvent
        public void hit(SlashBladeEvent.HitEvent e) {
            if (e.getUser() != player)
                return;
            hits++;

            // Try to fire ammunition and deal damage again from inside the hit callback.
            YakumanArts.fireAmmo(player, YakumanSpec.KOKUSHI);
            // `|=` keeps `nestedDamage` true once any nested call has returned true, even if later
            // calls return false.
            nestedDamage |= YakumanCombat.hit(player, e.getTarget(), 10, 1,
                    YakumanCombat.Kind.PHYSICAL);
        }
    }

    /**
     * Posts a `DoSlashEvent` for the player's held blade straight onto the bus, without a real
     * swing animation. Calling it several times in a row simulates several slash callbacks inside
     * one swing.
     */
    private static void slash(ServerPlayer p) {
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        MinecraftForge.EVENT_BUS.post(
                new SlashBladeEvent.DoSlashEvent(
                        p.m_21205_(), state, p, 0, false, 1,
                        KnockBacks.cancel));
    }

    /**
     * KOKUSHI with a lock and `HIDDEN_TRIPLETS`. After a reload, a combo boundary must not spend
     * ammo. Two slash callbacks must spend one round, 13 to 12, and that round must deal exactly
     * 1.25 × `base`. The hit must post one `HitEvent` and no attack event. Nested damage from
     * inside the hit must be refused, and hidden progress must stay at 0.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman_reentry",
            m_177042_ = 60)
    public static void kokushiUsesSlashAndSecondaryHitCannotReenter(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.KOKUSHI);
        LivingEntity t = target(h, p, 3);
        ISlashBladeState state = NamelessSeries.getBladeState(p);
        state.setTargetEntityId(t.m_19879_());
        state.addSpecialEffect(YakumanRegistry.Effect.HIDDEN_TRIPLETS.id);
        release(p);
        CompoundTag tag = p.m_21205_().m_41784_();
        state.setComboSeq(ComboStateRegistry.COMBO_A1.getId());
        state.setLastActionTime(h.m_177100_().m_46467_());
        YakumanEffects.combo(p, ComboStateRegistry.COMBO_A1.getId(), 100);
        // The combo call happens before the probes are registered, so any damage it caused would
        // not be counted. That is why the ammo count is checked here.
        near(h, tag.m_128451_("sdbf.ammo"), 13, "Combo boundary must not fire ammunition");
        Probe damage = new Probe(t);
        ReentryProbe reentry = new ReentryProbe(p);
        MinecraftForge.EVENT_BUS.register(damage);
        MinecraftForge.EVENT_BUS.register(reentry);
        double base = YakumanCombat.base(p, t);
        slash(p);
        slash(p);
        near(h, tag.m_128451_("sdbf.ammo"), 12,
                "Two slash callbacks in one swing consume only one round");
        h.m_177127_(15, () -> {
            try {
                near(h, tag.m_128451_("sdbf.ammo"), 12,
                        "Secondary hit cannot discharge more ammunition");
                near(h, damage.total, base * 1.25, "Exactly one thirteen-orphans cut");
                // A count of zero shows the art's hit went through `YakumanCombat` rather than an
                // ordinary player attack.
                near(h, reentry.attacks, 0, "Secondary damage never posts AttackEntityEvent");
                near(h, reentry.hits, 1, "Secondary damage posts one confirmed HitEvent");
                h.m_277053_(reentry.nestedDamage, "Recursive secondary damage was accepted");
                near(h, p.getPersistentData().m_128469_("sbsd.yakuman").m_128451_("hidden"), 0,
                        "SA damage is not an ordinary hit counter");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(damage);
                MinecraftForge.EVENT_BUS.unregister(reentry);
                p.m_146870_();
            }
        });
    }

    /**
     * CHUUREN is the spec here that fires with zero interval. Three slash callbacks in one swing
     * must still leave the count at 8 after the reload, one round spent for the whole swing.
     * Per-tick spacing alone would allow all three.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman_reentry",
            m_177042_ = 60)
    public static void zeroIntervalAmmoStillDeduplicatesOneSwing(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.CHUUREN);
        // The returned target is not kept. It only gives the shots something in front of the
        // caster.
        target(h, p, 3);
        release(p);
        ISlashBladeState state = NamelessSeries.getBladeState(p);

        // With a zero firing interval, consumption must still be limited to one round per swing.
        state.setComboSeq(ComboStateRegistry.COMBO_A1.getId());
        state.setLastActionTime(h.m_177100_().m_46467_());
        YakumanEffects.combo(p, ComboStateRegistry.COMBO_A1.getId(), 100);
        slash(p);
        slash(p);
        slash(p);
        near(h, p.m_21205_().m_41784_().m_128451_("sdbf.ammo"), 8,
                "Zero interval means one round per slash swing, not per nested callback");
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * Suuankou locked on a target at distance 3. By tick 6 at least one `EntitySlashEffect` tagged
     * `sbsd.yakuman.native_slash` must exist within 3 of the target's box. By tick 40 exactly four
     * hits must add up to 10 × `base`.
     */
    @GameTest(m_177046_ = "holy_sword_test", m_177043_ = "yakuman_native_slash",
            m_177042_ = 70)
    public static void nativeSlashesDamageLockedTargetOnceEach(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.SUUANKOU);
        LivingEntity t = target(h, p, 3);

        NamelessSeries.getBladeState(p).setTargetEntityId(t.m_19879_());
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        release(p);
        // The assertion expects the emptiness check to be false, so it passes only when at least
        // one tagged slash entity is found, as its message says.
        h.m_177127_(6, () -> h.m_277053_(h.m_177100_()
                .m_6443_(EntitySlashEffect.class, t.m_20191_().m_82400_(3),
                        s -> s.getPersistentData().m_128471_("sbsd.yakuman.native_slash"))
                .isEmpty(), "No native SlashBlade slash entity rendered"));
        h.m_177127_(40, () -> {
            try {
                near(h, probe.total, base * 10, "Four native cuts preserve the ten-times physical budget");
                near(h, probe.hits.size(), 4, "Native lifetime must not repeat area damage");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * Daisuushii wind fired at a target 13 blocks out. By tick 12 it must not have arrived. By
     * tick 30 it must have hit once for 2.5 × `base`. At that point, `EntityYakumanDrive` entities
     * owned by the caster within 40 must still exist, and each must report a lifetime of at least
     * 40.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_projectile_speed", m_177042_ = 60)
    public static void mediumWindDoublesTravelLifetime(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.DAISUUSHII);

        LivingEntity t = target(h, p, 13);
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        release(p);
        h.m_177127_(12, () -> near(h, probe.total, 0,
                "Medium-speed wind must not arrive at the old doubled speed"));
        h.m_177127_(30, () -> {
            try {
                near(h, probe.total, base * 2.5,
                        "Medium-speed wind still reaches its target once");
                List<EntityYakumanDrive> slashes = h.m_177100_().m_6443_(
                        EntityYakumanDrive.class, p.m_20191_().m_82400_(40),
                        s -> s.m_19749_() == p);
                h.m_277053_(slashes.isEmpty(), "Wind must remain visible beyond the former twenty-tick flight");
                h.m_246336_(slashes.stream().allMatch(s -> s.getLifetime() >= 40F),
                        "Native wind lifetime must double");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * KOKUSHI with no lock and a single target 11 blocks away, after isolation. At tick 2,
     * `YakumanCombat.nearest` must pick that target. One round must then hit it for 1.25 × `base`
     * by tick 15, so the unlocked search has to reach at least 11 blocks.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_search_revision", m_177042_ = 50)
    public static void unlockedOrphansSearchTwelveBlocks(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.KOKUSHI);
        isolate(h, p);
        LivingEntity t = target(h, p, 11);
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        h.m_177127_(2, () -> {
            SenDims.LOGGER.info("YAKUMAN_SEARCH caster {} target {} choices {}",
                    p.m_20182_(), t.m_20182_(), YakumanCombat
                            .nearby(p, p.m_20182_(), 12).stream()
                            .map(m -> m.m_19879_() + ":" + m.m_20182_()).toList());
            h.m_246336_(YakumanCombat.nearest(p, p.m_20182_()) == t,
                    "Unlocked target at eleven blocks was not acquired");
        });
        // `release` and `fireAmmo` run at once, while the nearest-target assertion waits until
        // tick 2. The shot is aimed from the scene as it stands before tick 2.
        release(p);
        YakumanArts.fireAmmo(p, YakumanSpec.KOKUSHI);
        h.m_177127_(15, () -> {
            try {
                near(h, probe.total, base * 1.25,
                        "Unlocked ammo targets beyond the former eight-block radius");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * Daisangen locked on a target at 5, with a second target at 11 behind it on the same line.
     * One round must hit each target exactly once for 5 × `base`. This only works if the
     * projectile passes through the first target and does not turn back to it, and it must do so
     * by tick 9.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_dragon_revision", m_177042_ = 60)
    public static void dragonPiercesTargetsAtIncreasedSpeed(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.DAISANGEN);
        isolate(h, p);
        LivingEntity first = target(h, p, 5);
        LivingEntity second = target(h, p, 11);
        NamelessSeries.getBladeState(p).setTargetEntityId(first.m_19879_());
        Probe a = new Probe(first), b = new Probe(second);
        MinecraftForge.EVENT_BUS.register(a);
        MinecraftForge.EVENT_BUS.register(b);
        // Both targets have the same attributes, so `base` taken from the first one is used for
        // both expected totals.
        double base = YakumanCombat.base(p, first);
        release(p);
        YakumanArts.fireAmmo(p, YakumanSpec.DAISANGEN);

        // A non-piercing projectile would stop at the first target.
        h.m_177127_(9, () -> {
            try {
                near(h, a.total, base * 5, "Piercing dragon hits locked target once");
                near(h, b.total, base * 5,
                        "Faster dragon continues through the first target");
                near(h, a.hits.size(), 1,
                        "Homing dragon must not circle and re-hit its initial target");
                near(h, b.hits.size(), 1, "Piercing preserves per-target damage");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(a);
                MinecraftForge.EVENT_BUS.unregister(b);
                p.m_146870_();
            }
        });
    }

    /**
     * Shousuushii against a target 8 blocks ahead, moved 2.5 to the side along x. Three piercing
     * winds must each hit it for 2.5 × `base`, 3 × 2.5 = 7.5 × `base`. A narrower collision box
     * would miss it.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_collision_revision", m_177042_ = 60)
    public static void swordWaveDoubledCollisionWidth(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.SHOUSUUSHII);
        isolate(h, p);

        // Shift the target sideways, outside the former collision width.
        LivingEntity t = target(h, p, 8);
        t.m_146884_(t.m_20182_().m_82520_(2.5, 0, 0));
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        release(p);
        h.m_177127_(40, () -> {
            SenDims.LOGGER.info("YAKUMAN_COLLISION caster {} target {} hits {}",
                    p.m_20182_(), t.m_20182_(), probe.hits);
            try {
                near(h, probe.total, base * 7.5,
                        "Three piercing winds hit a target outside their former width");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * Ryuuiisou locked on a target at 6. By tick 38 the total must be 23 hits of 0.35 plus one
     * finisher of 2: 8.05 + 2 = 10.05 × `base`. That is exactly 24 hurt events, so extra visual
     * waves must not add damage.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_bamboo_revision", m_177042_ = 80)
    public static void bambooFasterSequencePreservesDamage(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.RYUUIISOU);
        isolate(h, p);
        LivingEntity t = target(h, p, 6);
        NamelessSeries.getBladeState(p).setTargetEntityId(t.m_19879_());
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        release(p);

        h.m_177127_(38, () -> {
            SenDims.LOGGER.info("YAKUMAN_BAMBOO caster {} target {} hits {}",
                    p.m_20182_(), t.m_20182_(), probe.hits);
            try {
                near(h, probe.total, base * 10.05,
                        "Five compressed waves retain twenty-three 0.35 hits and one two-times finisher");
                near(h, probe.hits.size(), 24,
                        "Visual density must not create additional damage projectiles");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }

    /**
     * KOKUSHI locked on a target 22 blocks out, with a second target at 8 in between. At tick 3
     * neither has taken damage, so the round must really fly. At tick 24 the intervening target
     * has one hit of 1.25 × `base`, and the locked one has none, because the round stops at the
     * first enemy it meets.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_orphans_flight", m_177042_ = 60)
    public static void orphansTravelAndHitAnInterveningEnemy(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.KOKUSHI);
        isolate(h, p);
        LivingEntity locked = target(h, p, 22);
        LivingEntity intercept = target(h, p, 8);
        NamelessSeries.getBladeState(p).setTargetEntityId(locked.m_19879_());
        // The local `Probe` named `near` hides the `near` method by name only. The calls inside
        // the lambdas still resolve to the static method, because Java picks out methods and
        // variables separately.
        Probe far = new Probe(locked), near = new Probe(intercept);
        MinecraftForge.EVENT_BUS.register(far);
        MinecraftForge.EVENT_BUS.register(near);
        // `base` is taken against the intercepting target, because that is the one expected to
        // take the damage.
        double base = YakumanCombat.base(p, intercept);
        release(p);
        YakumanArts.fireAmmo(p, YakumanSpec.KOKUSHI);
        h.m_177127_(3, () -> {
            near(h, far.total, 0,
                    "A locked enemy must not take damage before the sword wave arrives");
            near(h, near.total, 0,
                    "The projectile must traverse the gap to an intervening enemy");
        });
        h.m_177127_(24, () -> {
            try {
                near(h, near.total, base * 1.25,
                        "The first enemy on the travelled path receives the original damage");
                near(h, near.hits.size(), 1, "One round remains one confirmed hit");
                near(h, far.total, 0,
                        "A stopped projectile must not also damage the original lock");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(far);
                MinecraftForge.EVENT_BUS.unregister(near);
                p.m_146870_();
            }
        });
    }

    /**
     * TENJU_KOKUSHI locked on a target 16 blocks away. No damage may land by tick 5. By tick 24
     * there must be exactly three hits of 0.6, 3 × 0.6 = 1.8 × `base`. Ammo must read
     * `TENJU_KOKUSHI.ammo` - 1, so the three projectiles come from one round.
     */
    @GameTest(m_177046_ = "holy_sword_test",
            m_177043_ = "yakuman_golden_orphans_flight", m_177042_ = 60)
    public static void goldenOrphansTravelBeforeThreeHits(GameTestHelper h) {
        ServerPlayer p = player(h, YakumanSpec.TENJU_KOKUSHI);
        isolate(h, p);
        LivingEntity t = target(h, p, 16);
        NamelessSeries.getBladeState(p).setTargetEntityId(t.m_19879_());
        Probe probe = new Probe(t);
        MinecraftForge.EVENT_BUS.register(probe);
        double base = YakumanCombat.base(p, t);
        release(p);
        YakumanArts.fireAmmo(p, YakumanSpec.TENJU_KOKUSHI);
        h.m_177127_(5, () -> near(h, probe.total, 0,
                "Golden cuts must fly from the caster before damaging a distant target"));
        h.m_177127_(24, () -> {
            try {
                near(h, probe.total, base * 1.8,
                        "Three travelling cuts retain the three 0.6 damage ratios");
                near(h, probe.hits.size(), 3,
                        "One golden round still produces exactly three confirmed hits");
                // The expected count comes from the spec's own `ammo` field rather than a fixed
                // number. This assumes the release reloads to exactly that value.
                near(h, p.m_21205_().m_41784_().m_128451_("sdbf.ammo"),
                        YakumanSpec.TENJU_KOKUSHI.ammo - 1,
                        "Three projectiles consume only one round");
                h.m_177412_();
            } finally {
                MinecraftForge.EVENT_BUS.unregister(probe);
                p.m_146870_();
            }
        });
    }
}
