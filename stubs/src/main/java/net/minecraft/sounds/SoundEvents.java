// Stand-in for Minecraft's SoundEvents: the vanilla sounds slashblade_sendims names (not the real class).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** ARMOR_EQUIP_GENERIC */
    public static final SoundEvent f_11675_ = register("item.armor.equip_generic");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");

    private static SoundEvent register(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}
