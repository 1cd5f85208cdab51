// Stand-in for Forge's ItemHandlerHelper: gives items to players (not the real class).
package net.minecraftforge.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /**
     * The stand-in players carry only what is in their hands: the stack goes into an empty hand, main hand first;
     * with both hands full it is dropped, and the stand-in world keeps no dropped items.
     */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.m_21120_(hand).m_41619_()) {
                player.m_21008_(hand, stack);
                return;
            }
        }
    }
}
