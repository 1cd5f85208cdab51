// Stand-in for Minecraft's MobEffects: the vanilla effects slashblade_sendims names, registered as the game's bootstrap does (not the real class).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL);
    /** REGENERATION */
    public static final MobEffect f_19605_ = register("regeneration", MobEffectCategory.BENEFICIAL);
    /** DAMAGE_BOOST: strength, three more attack damage per level */
    public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0)
            .m_19472_(Attributes.f_22281_, "1f6c3b0e-57a4-4b2e-9e35-3d3f0a6a9b01", 3.0D, AttributeModifier.Operation.ADDITION));
    /** DAMAGE_RESISTANCE: a fifth less damage taken per level (LivingEntity applies it) */
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL);
    /** ABSORPTION */
    public static final MobEffect f_19617_ = register("absorption", MobEffectCategory.BENEFICIAL);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL);
    /** DARKNESS */
    public static final MobEffect f_216964_ = register("darkness", MobEffectCategory.HARMFUL);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL);
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL);

    /**
     * Effects made here carry no attribute modifiers, so speed, slowness and mining fatigue change
     * nothing, unlike Minecraft.
     */
    private static MobEffect register(String id, MobEffectCategory category) {
        return register(id, new MobEffect(category, 0));
    }

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
