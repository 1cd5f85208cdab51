/*
 * Builds up a per-blade hit count from ordinary slashes, spends it on a Mana Burst effect, and
 * adjusts damage dealt and taken. normalHit raises the count stored under HIT_COUNT on the blade
 * and reports progress. acceptedArt consumes a full count to apply SBSDMobEffects.MANA_BURST, and
 * outgoingDamage multiplies an attacker's damage while that effect is on them. incomingDamage
 * lowers damage from distant sources while a player charges an enchanted blade with Invisible Air
 * active. royal picks between the normal and royal numbers from HolySwordRules.
 */
package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.registeries.SBSDMobEffects;
import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;
import com.cyvebex.slashblade_sendims.sa.HolySwordArts;

import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.concentrationrank.IConcentrationRank;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.item.SwordType;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class HolySwordEffects {
    /**
     * The count stored under this key is zeroed when the burst is spent, and addHit keeps it
     * between 0 and 20.
     */
    public static final String HIT_COUNT = "sbsd.holy_sword.normal_hits";
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1F, 0.92F, 0.68F), 0.8F);
    public static final int CHARGE_MIN_TICKS = 5;

    private HolySwordEffects() {
    }

    // King's Selection is active and the player's concentration rank is at least A.
    public static boolean royal(ServerPlayer player, ISlashBladeState state) {
        // If the player has no rank capability, orElse gives false, so King's Selection alone is
        // not enough.
        return SEEventHandlers.isSEActive(state, player.f_36078_, SBSDSpecialEffects.KINGS_SELECTION)
                && player.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT)
                        .map(rank -> rank.getRank(player.m_9236_().m_46467_()).level
                                >= IConcentrationRank.ConcentrationRanks.A.level)
                        .orElse(false);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void normalHit(SlashBladeEvent.HitEvent event) {
        if (!(event.getUser() instanceof ServerPlayer player)) return;
        ISlashBladeState state = event.getSlashBladeState();
        if (state == null || !SEEventHandlers.isSEActive(state, player.f_36078_, SBSDSpecialEffects.MANA_BURST)) return;
        // Hits made while casting a Holy Sword art or during its combo sequence are not counted.
        if (HolySwordArts.isCasting(player) || HolySwordArts.isCombo(state.getComboSeq())) return;
        ComboState combo = ComboStateRegistry.REGISTRY.get().getValue(state.resolvCurrentComboState(player));
        // Only combo states with priority above 50 count, and a combo id with no registry entry
        // stops here too.
        if (combo == null || combo.getPriority() <= 50) return;
        ItemStack blade = event.getBlade();
        int previous = blade.m_41784_().m_128451_(HIT_COUNT);
        int hits = HolySwordRules.addHit(previous);
        blade.m_41784_().m_128405_(HIT_COUNT, hits);
        boolean selected = royal(player, state);
        int required = HolySwordRules.requiredHits(selected);
        // The ready message fires only on the hit that crosses the threshold. With royal, 13 to 14
        // announces, while 14 to 15 falls through both branches silently. Because addHit caps at
        // 20, a full normal count stays at 20 and never announces again.
        if (previous < required && hits >= required) {
            player.m_5661_(Component.m_237115_("message.slashblade_sendims.mana_burst_ready"), true);
            player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                    SoundSource.PLAYERS, 0.7F, 1.5F);
        } else if (hits < required) {
            player.m_5661_(Component.m_237110_("message.slashblade_sendims.mana_burst_charge", hits, required), true);
        }
    }

    /**
     * Nothing happens unless the count meets requiredHits for the current royal state; for
     * example, 16 hits pass with royal (14) but not without it (20). The count is zeroed first,
     * then the effect lasts 100 ticks at amplifier 1, or 140 at amplifier 2 when royal, and 20
     * gold dust particles are sent.
     */
    public static void acceptedArt(LivingEntity user, ISlashBladeState state) {
        if (state == null || !(user instanceof ServerPlayer player)) return;
        if (!SEEventHandlers.isSEActive(state, player.f_36078_, SBSDSpecialEffects.MANA_BURST)) return;
        ItemStack blade = player.m_21205_();
        boolean selected = royal(player, state);
        if (!HolySwordRules.ready(blade.m_41784_().m_128451_(HIT_COUNT), selected)) return;
        blade.m_41784_().m_128405_(HIT_COUNT, 0);
        player.m_21195_(SBSDMobEffects.MANA_BURST.get());
        player.m_7292_(new MobEffectInstance(SBSDMobEffects.MANA_BURST.get(),
                HolySwordRules.duration(selected), HolySwordRules.amplifier(selected), false, true, true));
        player.m_284548_().m_8767_(GOLD, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 20,
                0.45, 0.65, 0.45, 0.02);
    }

    /**
     * HIGH priority scales the amount before LOWEST handlers such as incomingDamage see it.
     * Amplifier 1 gives 1.10 times the damage and amplifier 2 gives 1.15.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void outgoingDamage(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        MobEffectInstance effect = attacker.m_21124_(SBSDMobEffects.MANA_BURST.get());
        if (effect != null) event.setAmount((float) (event.getAmount() * HolySwordRules.damageMultiplier(effect.m_19564_())));
    }

    /**
     * A null state returns false before any other check; otherwise every condition must hold,
     * including a value of at least CHARGE_MIN_TICKS (5) and an ENCHANTED sword type.
     */
    public static boolean charging(LivingEntity user, ISlashBladeState state) {
        return state != null
                && user.m_6117_()
                && user.m_7655_() == InteractionHand.MAIN_HAND
                && user.m_21211_() == user.m_21205_()
                && !state.isBroken()
                && !state.isSealed()
                && user.m_21252_() >= CHARGE_MIN_TICKS
                && user.m_21211_().m_41720_() instanceof ItemSlashBlade
                && SwordType.from(user.m_21211_()).contains(SwordType.ENCHANTED);
    }

    /**
     * Running last means the 0.9 factor applies to whatever amount earlier handlers left.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void incomingDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0) return;
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        if (!charging(player, state) || !SEEventHandlers.isSEActive(state, player.f_36078_, SBSDSpecialEffects.INVISIBLE_AIR)) return;
        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();
        // The attacker's position is used first, then the source's own position; if neither
        // exists, no reduction applies.
        Vec3 origin = attacker != null ? attacker.m_20182_() : source.m_7270_();
        // Damage from beyond the wind range is reduced while charging.
        if (origin != null && HolySwordRules.outsideWindRange(origin.m_82557_(player.m_20182_()))) {
            event.setAmount(event.getAmount() * HolySwordRules.WIND_MULTIPLIER);
        }
    }
}
