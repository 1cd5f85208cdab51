package com.cyvebex.slashblade_sendims.se;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;

class HolySwordEffectsTest extends BladeWorld {
    /** A player at the point holding a blade with Sharpness I and no art. */
    private ServerPlayer holder(Vec3 at) {
        ServerPlayer player = player(at, SlashArtsRegistry.NONE.getId());
        CompoundTag sharpness = new CompoundTag();
        sharpness.m_128359_("id", "minecraft:sharpness");
        sharpness.m_128405_("lvl", 1);
        ListTag enchantments = new ListTag();
        enchantments.add(sharpness);
        // The enchantment goes in as a raw tag entry with id and lvl under the stack's
        // Enchantments key.
        player.m_21205_().m_41784_().m_128365_("Enchantments", enchantments);
        return player;
    }

    private Husk sturdyHusk(Vec3 at) {
        Husk husk = husk(at);
        // Raising the attribute alone would not change the current value, so both are set to 1000,
        // enough to outlast 21 melee hits.
        husk.m_21051_(Attributes.f_22276_).m_22100_(1000);
        husk.m_21153_(1000);
        return husk;
    }

    private int hits(ServerPlayer player) {
        return player.m_21205_().m_41784_().m_128451_(HolySwordEffects.HIT_COUNT);
    }

    private float hurtAmount(ServerPlayer victim, Entity attacker) {
        // The event is built with 100 damage and posted on the bus, so only the handlers run and
        // the victim's health is untouched.
        LivingHurtEvent event = new LivingHurtEvent(victim, victim.m_269291_().m_269104_(attacker, attacker), 100);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    @Test
    void manaBurstCountsComboHitsAndGrantsItsPotionOnTheNextArt() {
        ServerPlayer player = holder(new Vec3(0, 64, 500));
        Husk husk = sturdyHusk(new Vec3(0, 64, 501));
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        state.addSpecialEffect(SBSDSpecialEffects.MANA_BURST.getId());
        // Before each of the 21 hits the combo step and last action time are reset and the husk's
        // f_19802_ is zeroed, so every hit lands as a fresh combo hit.
        for (int i = 0; i < 21; i++) {
            state.setComboSeq(ComboStateRegistry.COMBO_A1.getId());
            state.setLastActionTime(level.m_46467_());
            husk.f_19802_ = 0;
            AttackManager.doMeleeAttack(player, husk, true, false, 1);
        }
        assertEquals(HolySwordRules.NORMAL_HITS, hits(player));

        // Accepting an art spends the count. The potion's m_19564_ value is 1, it lasts
        // NORMAL_DURATION, and the stored count drops to 0.
        HolySwordEffects.acceptedArt(player, state);
        MobEffectInstance burst = player.m_21124_(SBSDMobEffects.MANA_BURST.get());
        assertNotNull(burst);
        assertEquals(1, burst.m_19564_());
        assertEquals(HolySwordRules.NORMAL_DURATION, burst.m_19557_());
        assertEquals(0, hits(player));
        LivingHurtEvent dealt = new LivingHurtEvent(husk, player.m_269291_().m_269075_(player), 100);
        MinecraftForge.EVENT_BUS.post(dealt);
        // While the burst is active, 100 damage comes out as 110, a 10% rise.
        assertEquals(110, dealt.getAmount(), 1.0E-4);

        player.m_21195_(SBSDMobEffects.MANA_BURST.get());
        // Writing ROYAL_HITS straight into the tag skips the hit loop. Without King's Selection,
        // that count yields no burst at all.
        player.m_21205_().m_41784_().m_128405_(HolySwordEffects.HIT_COUNT, HolySwordRules.ROYAL_HITS);
        HolySwordEffects.acceptedArt(player, state);
        assertNull(player.m_21124_(SBSDMobEffects.MANA_BURST.get()), "14 hits burst without King's Selection");
        state.addSpecialEffect(SBSDSpecialEffects.KINGS_SELECTION.getId());
        // Rank points are set to four unit capacities. The assertion message calls this rank A,
        // and King's Selection needs it before ROYAL_HITS bursts.
        player.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(rank -> rank.setRawRankPoint(rank.getUnitCapacity() * 4));
        HolySwordEffects.acceptedArt(player, state);
        burst = player.m_21124_(SBSDMobEffects.MANA_BURST.get());
        assertNotNull(burst, "14 hits did not burst at rank A");
        // The royal burst's m_19564_ value is 2 against the normal 1, and it lasts ROYAL_DURATION.
        assertEquals(2, burst.m_19564_());
        assertEquals(HolySwordRules.ROYAL_DURATION, burst.m_19557_());
    }

    @Test
    void invisibleAirLowersDamageFromBeyondSixBlocksWhileCharging() {
        ServerPlayer player = holder(new Vec3(0, 64, 600));
        NamelessSeries.getBladeState(player).addSpecialEffect(SBSDSpecialEffects.INVISIBLE_AIR.getId());
        Husk edge = sturdyHusk(new Vec3(0, 64, 606));
        // edge is exactly 6 blocks away and beyond is 6.1 blocks away, pinning the boundary: 6
        // blocks does not count as beyond.
        Husk beyond = sturdyHusk(new Vec3(0, 64, 606.1));
        player.m_6672_(InteractionHand.MAIN_HAND);
        // One tick short of CHARGE_MIN_TICKS, the reduction must not apply yet.
        host.tick(HolySwordEffects.CHARGE_MIN_TICKS - 1);
        assertEquals(100, hurtAmount(player, beyond), "reduced before the charge took hold");
        host.tick(1);
        assertEquals(100, hurtAmount(player, edge));
        // Once the charge takes hold, 100 becomes 90, a 10% cut, but only from beyond six blocks.
        assertEquals(90, hurtAmount(player, beyond), 1.0E-4);
        player.m_5810_();
        // Releasing the charge ends the reduction at once.
        assertEquals(100, hurtAmount(player, beyond));
    }
}
