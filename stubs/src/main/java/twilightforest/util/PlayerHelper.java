// Stand-in for Twilight Forest's PlayerHelper: whether a player has earned advancements (not the real class).
package twilightforest.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PlayerHelper {
    /** Every one of the advancements is done; only the server keeps a player's advancements here. */
    public static boolean doesPlayerHaveRequiredAdvancements(Player player, ResourceLocation... advancements) {
        if (!(player instanceof ServerPlayer serverPlayer)) return false;
        for (ResourceLocation advancement : advancements) {
            if (!serverPlayer.m_8960_().isDone(advancement)) return false;
        }
        return true;
    }
}
