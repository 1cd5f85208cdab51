package com.cyvebex.slashblade_sendims.se;

import com.cyvebex.slashblade_sendims.registeries.SBSDSpecialEffects;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Where the special effects' hooks are handed their events.
 */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class SEEventHandlers {
    private SEEventHandlers() {
    }

    /** The blade holds the effect and the experience level reaches the level the effect needs. */
    public static boolean isSEActive(ISlashBladeState state, int xpLevel, RegistryObject<SpecialEffect> effect) {
        return state.hasSpecialEffect(effect.getId()) && SpecialEffect.isEffective(effect.get(), xpLevel);
    }

    /** A slash from a player's blade carrying Blessing and Bane. */
    @SubscribeEvent
    public static void onDoSlash(SlashBladeEvent.DoSlashEvent event) {
        if (event.getUser() instanceof ServerPlayer player
                && isSEActive(event.getSlashBladeState(), player.f_36078_, SBSDSpecialEffects.BLESSING_AND_BANE)) {
            BlessingAndBane.onDoSlash(player);
        }
    }

    /** A hit dealt by a player whose main-hand blade carries Distant Thunder or Nameless Suppression. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        ISlashBladeState state = NamelessSeries.getBladeState(player);
        if (state == null) {
            return;
        }
        if (isSEActive(state, player.f_36078_, SBSDSpecialEffects.DISTANT_THUNDER)) {
            DistantThunder.onLivingHurt(player, event.getEntity(), event.getAmount(),
                    event.getSource().m_269533_(DamageTypeTags.f_268731_));
        }
        if (isSEActive(state, player.f_36078_, SBSDSpecialEffects.NAMELESS_SUPPRESSION)) {
            NamelessSuppression.onLivingHurt(player, event.getEntity(), event.getAmount());
        }
    }
}
