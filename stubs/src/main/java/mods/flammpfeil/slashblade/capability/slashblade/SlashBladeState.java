// Stand-in for SlashBlade's SlashBladeState: a blade's state kept in its stack's tag, with the charge and combo rules (not the real class).
package mods.flammpfeil.slashblade.capability.slashblade;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class SlashBladeState implements ISlashBladeState {
    /** Ticks of holding use that make a full charge. */
    private static final int FULL_CHARGE_TICKS = 9;
    /** A release within this many ticks after the full charge is a just release. */
    private static final int JUST_RECEPTION_TICKS = 3;
    /** At most this many timed-out states are followed in one resolution. */
    private static final int MAX_TIMEOUT_STEPS = 16;

    private final ItemStack blade;
    private boolean onClick;

    public SlashBladeState(ItemStack blade) {
        this.blade = blade;
    }

    private CompoundTag data() {
        CompoundTag tag = blade.m_41784_();
        if (!tag.m_128441_("bladeState")) tag.m_128365_("bladeState", new CompoundTag());
        return tag.m_128469_("bladeState");
    }

    private ResourceLocation id(String key, ResourceLocation fallback) {
        if (!data().m_128441_(key)) return fallback;
        ResourceLocation id = ResourceLocation.m_135820_(data().m_128461_(key));
        return id == null ? fallback : id;
    }

    @Override
    public ResourceLocation getSlashArtsKey() {
        return id("SlashArts", SlashArtsRegistry.NONE.getId());
    }

    @Override
    public void setSlashArtsKey(ResourceLocation key) {
        data().m_128359_("SlashArts", key.toString());
    }

    @Override
    public ResourceLocation getComboSeq() {
        return id("ComboSeq", ComboStateRegistry.NONE.getId());
    }

    @Override
    public void setComboSeq(ResourceLocation combo) {
        data().m_128359_("ComboSeq", combo.toString());
    }

    @Override
    public long getLastActionTime() {
        return data().m_128454_("lastActionTime");
    }

    @Override
    public void setLastActionTime(long time) {
        data().m_128356_("lastActionTime", time);
    }

    /** The blade's wear, kept as its stack's damage. */
    @Override
    public int getDamage() {
        return blade.m_41773_();
    }

    @Override
    public void setDamage(int damage) {
        blade.m_41721_(Math.min(damage, getMaxDamage()));
    }

    @Override
    public int getMaxDamage() {
        return data().m_128441_("maxDamage") ? data().m_128451_("maxDamage") : 40;
    }

    @Override
    public void setMaxDamage(int damage) {
        data().m_128405_("maxDamage", damage);
    }

    @Override
    public boolean isBroken() {
        return data().m_128471_("isBroken");
    }

    @Override
    public void setBroken(boolean broken) {
        data().m_128379_("isBroken", broken);
    }

    @Override
    public boolean isSealed() {
        return data().m_128471_("isSealed");
    }

    @Override
    public void setSealed(boolean sealed) {
        data().m_128379_("isSealed", sealed);
    }

    @Override
    public int getProudSoulCount() {
        return data().m_128451_("proudSoul");
    }

    @Override
    public void setProudSoulCount(int count) {
        data().m_128405_("proudSoul", Math.max(0, count));
    }

    @Override
    public int getKillCount() {
        return data().m_128451_("killCount");
    }

    @Override
    public void setKillCount(int count) {
        data().m_128405_("killCount", count);
    }

    @Override
    public boolean isDefaultBewitched() {
        return data().m_128471_("isDefaultBewitched");
    }

    @Override
    public void setDefaultBewitched(boolean bewitched) {
        data().m_128379_("isDefaultBewitched", bewitched);
    }

    @Override
    public void setNonEmpty() {
        data().m_128379_("isNonEmpty", true);
    }

    @Override
    public String getTranslationKey() {
        return data().m_128461_("translationKey");
    }

    @Override
    public void setTranslationKey(String key) {
        data().m_128359_("translationKey", key);
    }

    @Override
    public Color getEffectColor() {
        return new Color(data().m_128441_("effectColor") ? data().m_128451_("effectColor") : 0x3333FF);
    }

    @Override
    public int getRefine() {
        return data().m_128451_("RepairCounter");
    }

    @Override
    public void setRefine(int refine) {
        data().m_128405_("RepairCounter", refine);
    }

    @Override
    public int getColorCode() {
        return getEffectColor().getRGB() & 0xFFFFFF;
    }

    @Override
    public float getBaseAttackModifier() {
        return data().m_128457_("baseAttackModifier");
    }

    @Override
    public void setBaseAttackModifier(float modifier) {
        data().m_128350_("baseAttackModifier", modifier);
    }

    private ListTag effects() {
        if (!data().m_128441_("SpecialEffects")) data().m_128365_("SpecialEffects", new ListTag());
        return data().m_128437_("SpecialEffects", Tag.TAG_STRING);
    }

    @Override
    public List<ResourceLocation> getSpecialEffects() {
        List<ResourceLocation> effects = new ArrayList<>();
        ListTag list = effects();
        for (int i = 0; i < list.size(); i++) effects.add(new ResourceLocation(list.m_128778_(i)));
        return effects;
    }

    @Override
    public boolean hasSpecialEffect(ResourceLocation effect) {
        return getSpecialEffects().contains(effect);
    }

    @Override
    public boolean addSpecialEffect(ResourceLocation effect) {
        if (hasSpecialEffect(effect)) return false;
        effects().add(StringTag.m_129297_(effect.toString()));
        return true;
    }

    @Override
    public void setTargetEntityId(int id) {
        data().m_128405_("TargetEntity", id);
    }

    @Override
    public Entity getTargetEntity(Level level) {
        return data().m_128441_("TargetEntity") ? level.m_6815_(data().m_128451_("TargetEntity")) : null;
    }

    @Override
    public boolean onClick() {
        return onClick;
    }

    @Override
    public void setOnClick(boolean click) {
        onClick = click;
    }

    @Override
    public int getFullChargeTicks(LivingEntity user) {
        return FULL_CHARGE_TICKS;
    }

    /**
     * A full charge performs the blade's slash art: released within the just window it is a Jackpot, later a
     * Success, and on a broken or sealed blade a Fail. PerformSlashArtEvent goes first; unless it is canceled the
     * blade enters the art's combo state.
     */
    @Override
    public void doChargeAction(LivingEntity user, int elapsed) {
        int full = getFullChargeTicks(user);
        if (elapsed < full) return;
        SlashArts arts = SlashArtsRegistry.REGISTRY.get().getValue(getSlashArtsKey());
        if (arts == null) arts = SlashArtsRegistry.NONE.get();
        SlashArts.ArtsType type = isBroken() || isSealed() ? SlashArts.ArtsType.Fail
                : elapsed < full + JUST_RECEPTION_TICKS ? SlashArts.ArtsType.Jackpot : SlashArts.ArtsType.Success;
        ResourceLocation combo = arts.doArts(type, user);
        if (MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.PerformSlashArtEvent(blade, this, user, combo, type))) return;
        enter(user, combo, user.m_9236_().m_46467_());
    }

    @Override
    public void updateComboSeq(LivingEntity user, ResourceLocation combo) {
        enter(user, combo, user.m_9236_().m_46467_());
    }

    private void enter(LivingEntity user, ResourceLocation combo, long time) {
        setComboSeq(combo);
        setLastActionTime(time);
        ComboState state = ComboStateRegistry.REGISTRY.get().getValue(combo);
        if (state != null) state.clickAction(user);
    }

    /** Each state whose time is out gives way to its next-of-timeout state, entered when the old one ended. */
    @Override
    public ResourceLocation resolvCurrentComboState(LivingEntity user) {
        long now = user.m_9236_().m_46467_();
        for (int step = 0; step < MAX_TIMEOUT_STEPS; step++) {
            ResourceLocation current = getComboSeq();
            ComboState state = ComboStateRegistry.REGISTRY.get().getValue(current);
            if (state == null) {
                setComboSeq(ComboStateRegistry.NONE.getId());
                break;
            }
            long timeout = state.getTimeout();
            if (timeout <= 0 || now - getLastActionTime() < timeout) break;
            ResourceLocation next = state.getNextOfTimeout(user);
            if (next.equals(current)) break;
            enter(user, next, getLastActionTime() + timeout);
        }
        return getComboSeq();
    }

    @Override
    public Map.Entry<Integer, ResourceLocation> resolvCurrentComboStateTicks(LivingEntity user) {
        ResourceLocation current = resolvCurrentComboState(user);
        return new AbstractMap.SimpleImmutableEntry<>((int) (user.m_9236_().m_46467_() - getLastActionTime()), current);
    }
}
