/*
 * Grants small food and durability perks to server players wearing Curios accessories. onOreMined
 * has no subscription, so it acts only when called with the player, the mined block state and the
 * tool; onLivingDeath runs on the death event.
 */
package com.cyvebex.slashblade_sendims.events;

import com.cyvebex.slashblade_sendims.registeries.SBSDItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class TofuAccessoryEvents {
    private TofuAccessoryEvents() {
    }

    public static void onOreMined(Player player, BlockState state, ItemStack tool) {
        if (player instanceof ServerPlayer) {
            // The ore tag check runs before the Curios lookup, and players without a Curios
            // inventory count as not wearing the lantern.
            if (!state.m_204336_(Tags.Blocks.ORES)) return;

            boolean hasMinerLamp = CuriosApi.getCuriosInventory(player)
                    .map(inventory -> inventory.findFirstCurio(SBSDItems.TOFU_MINER_LANTERN.get()).isPresent())
                    .orElse(false);

            if (!hasMinerLamp) return;

            // Only damageable, already damaged tools lose one point of damage value, so an
            // undamaged tool is never pushed below zero.
            if (tool.m_41763_() && tool.m_41768_()) {
                tool.m_41721_(tool.m_41773_() - 1);
            }
            // A float below 0.25 gives a one-in-four chance of one food point.
            if (player.m_217043_().m_188501_() < 0.25f) {
                player.m_36324_().m_38707_(1, 0.0F);
            }
        }
    }

    /**
     * LOWEST priority lets other handlers run first, and a death they cancel is not delivered
     * here.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        DamageSource source = event.getSource();
        if (source.m_7639_() instanceof ServerPlayer player) {
            // Killing yourself gives no reward.
            if (event.getEntity() == player) return;

            boolean hasHunterKnife = CuriosApi.getCuriosInventory(player)
                    .map(inventory -> inventory.findFirstCurio(SBSDItems.TOFU_HUNTER_KNIFE.get()).isPresent())
                    .orElse(false);

            if (!hasHunterKnife) return;

            player.m_36324_().m_38707_(1, 0.0F);
        }
    }
}
