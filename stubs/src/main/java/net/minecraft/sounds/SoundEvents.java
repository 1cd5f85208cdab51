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
    // The sounds the holy sword arts play; their ids are their field names.
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11739_ = register("f_11739_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_12316_ = register("f_12316_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12518_ = register("f_12518_");
    public static final SoundEvent f_12521_ = register("f_12521_");
    public static final SoundEvent f_144243_ = register("f_144243_");

    private static SoundEvent register(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}
