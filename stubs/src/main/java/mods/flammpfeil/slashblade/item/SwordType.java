// Stand-in for SlashBlade's SwordType: the kinds a blade stack counts as (not the real class).
package mods.flammpfeil.slashblade.item;

import java.util.EnumSet;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import net.minecraft.world.item.ItemStack;

public enum SwordType {
    BEWITCHED, ENCHANTED, FIERCEREDGE;

    /** Kills that make a blade a fiercer edge. */
    private static final int FIERCER_EDGE_KILLS = 1000;

    /** Enchanted when the stack carries enchantments; bewitched and fiercer edge from its blade state. */
    public static EnumSet<SwordType> from(ItemStack stack) {
        EnumSet<SwordType> types = EnumSet.noneOf(SwordType.class);
        if (stack.m_41793_()) types.add(ENCHANTED);
        ISlashBladeState state = stack.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state == null) return types;
        if (state.isDefaultBewitched()) types.add(BEWITCHED);
        if (state.getKillCount() >= FIERCER_EDGE_KILLS) types.add(FIERCEREDGE);
        return types;
    }
}
