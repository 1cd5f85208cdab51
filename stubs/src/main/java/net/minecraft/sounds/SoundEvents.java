// Stand-in for Minecraft's SoundEvents: the vanilla sounds slashblade_sendims names (not the real class).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The stand-in world plays no sound; a sound whose vanilla id is not written here keeps its field's name as its id. */
public class SoundEvents {
    /** ARMOR_EQUIP_GENERIC */
    public static final SoundEvent f_11675_ = register("item.armor.equip_generic");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    /** CHERRY_LEAVES_BREAK */
    public static final SoundEvent f_271319_ = register("block.cherry_leaves.break");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    // The sounds the arts play; their ids are their field names.
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11739_ = register("f_11739_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_12316_ = register("f_12316_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12518_ = register("f_12518_");
    public static final SoundEvent f_12521_ = register("f_12521_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    public static final SoundEvent f_11738_ = register("f_11738_");
    public static final SoundEvent f_11757_ = register("f_11757_");
    public static final SoundEvent f_11745_ = register("f_11745_");
    public static final SoundEvent f_11865_ = register("f_11865_");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_12515_ = register("f_12515_");
    public static final SoundEvent f_12517_ = register("f_12517_");
    public static final SoundEvent f_12520_ = register("f_12520_");
    public static final SoundEvent f_12563_ = register("f_12563_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final SoundEvent f_215762_ = register("f_215762_");
    public static final SoundEvent f_215771_ = register("f_215771_");
    public static final SoundEvent f_276532_ = register("f_276532_");

    // Sounds the boss plays, known to the stand-in by their field names only.
    public static final SoundEvent f_11893_ = register("f_11893_");
    public static final SoundEvent f_12313_ = register("f_12313_");
    public static final SoundEvent f_144245_ = register("f_144245_");

    /**
     * Creates the event without registering it, unlike Minecraft, which adds each one to the sound
     * event registry.
     */
    private static SoundEvent register(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}
