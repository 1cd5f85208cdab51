// Stand-in for SlashBlade's ISlashBladeState: a blade's state, and its charge and combo actions (not the real class).
package mods.flammpfeil.slashblade.capability.slashblade;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface ISlashBladeState {
    ResourceLocation getSlashArtsKey();

    void setSlashArtsKey(ResourceLocation key);

    ResourceLocation getComboSeq();

    void setComboSeq(ResourceLocation combo);

    long getLastActionTime();

    void setLastActionTime(long time);

    int getDamage();

    void setDamage(int damage);

    int getMaxDamage();

    void setMaxDamage(int damage);

    boolean isBroken();

    void setBroken(boolean broken);

    boolean isSealed();

    void setSealed(boolean sealed);

    int getProudSoulCount();

    void setProudSoulCount(int count);

    int getKillCount();

    void setKillCount(int count);

    boolean isDefaultBewitched();

    void setDefaultBewitched(boolean bewitched);

    /** Marks the state as a real blade's rather than a blank one's. */
    void setNonEmpty();

    /** The name key of the named blade this is, or an empty string. */
    String getTranslationKey();

    void setTranslationKey(String key);

    /** The colour of the blade's slashes. */
    Color getEffectColor();

    float getBaseAttackModifier();

    /** The refine count (times the blade was refined at an anvil). */
    int getRefine();

    void setRefine(int refine);

    /** The blade's effect colour, as 0xRRGGBB. */
    int getColorCode();

    void setBaseAttackModifier(float modifier);

    List<ResourceLocation> getSpecialEffects();

    boolean hasSpecialEffect(ResourceLocation effect);

    /** Adds the effect once; returns whether it was added. */
    boolean addSpecialEffect(ResourceLocation effect);

    void setTargetEntityId(int id);

    /** The locked-on entity, or null. */
    @Nullable
    Entity getTargetEntity(Level level);

    /** Whether the current swing comes from a click. */
    boolean onClick();

    void setOnClick(boolean click);

    /** Ticks of holding use that make a full charge. */
    int getFullChargeTicks(LivingEntity user);

    /** Releases a charge held for the ticks: a full charge performs the blade's slash art. */
    void doChargeAction(LivingEntity user, int elapsed);

    /** Moves the blade into the combo state now, running its click action. */
    void updateComboSeq(LivingEntity user, ResourceLocation combo);

    /** Follows timed-out combo states to the current one and returns its id. */
    ResourceLocation resolvCurrentComboState(LivingEntity user);

    /** The current combo state's id with the ticks since it was entered. */
    Map.Entry<Integer, ResourceLocation> resolvCurrentComboStateTicks(LivingEntity user);
}
