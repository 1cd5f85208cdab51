// Stand-in for SlashBlade's SuperSlashArts: the release of a blade's super slash art (not the real class).
package mods.flammpfeil.slashblade.ability;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class SuperSlashArts {
    /**
     * Releases the main-hand blade's slash art as its super art: the blade enters the art's super combo state
     * (none on a broken or sealed blade) and that state's click action runs.
     */
    public static void releaseSSA(ServerPlayer player) {
        ISlashBladeState state = player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state == null) return;
        SlashArts arts = SlashArtsRegistry.REGISTRY.get().getValue(state.getSlashArtsKey());
        if (arts == null) arts = SlashArtsRegistry.NONE.get();
        SlashArts.ArtsType type = state.isBroken() || state.isSealed() ? SlashArts.ArtsType.Fail : SlashArts.ArtsType.Super;
        ResourceLocation combo = arts.doArts(type, player);
        state.setComboSeq(combo);
        state.setLastActionTime(player.m_9236_().m_46467_());
        ComboState entered = ComboStateRegistry.REGISTRY.get().getValue(combo);
        if (entered != null) entered.clickAction(player);
    }
}
