// Stand-in for SlashBlade's ItemSlashBlade: the blade item, its BLADESTATE capability, charging and combo ticking (not the real class).
package mods.flammpfeil.slashblade.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.capability.slashblade.SlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ItemSlashBlade extends Item {
    public static final Capability<ISlashBladeState> BLADESTATE = CapabilityManager.get(new CapabilityToken<>() {
    });

    /** How long use can be held: charging has no end of its own. */
    private static final int USE_DURATION = 72000;

    public ItemSlashBlade(Properties properties) {
        super(properties);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        LazyOptional<ISlashBladeState> state = LazyOptional.of(() -> new SlashBladeState(stack));
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
                return BLADESTATE.orEmpty(capability, state);
            }
        };
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        return stack.getCapability(BLADESTATE).map(ISlashBladeState::getMaxDamage).orElse(super.getMaxDamage(stack));
    }

    /** What breaks the stack's blade once it is worn out: the blade stays, broken. */
    public static Consumer<LivingEntity> getOnBroken(ItemStack stack) {
        return user -> stack.getCapability(BLADESTATE).ifPresent(state -> state.setBroken(true));
    }

    /** A blade keeps its wear in its state: it wears there and breaks once worn out, and the stack is never used up. */
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        ISlashBladeState state = stack.getCapability(BLADESTATE).orElse(null);
        if (state == null || state.isBroken()) return 0;
        state.setDamage(state.getDamage() + amount);
        if (state.getDamage() >= state.getMaxDamage()) onBroken.accept(entity);
        return 0;
    }

    /** A named blade is called by its state's translation key. */
    @Override
    public String m_5671_(ItemStack stack) {
        ISlashBladeState state = stack.getCapability(BLADESTATE).orElse(null);
        return state == null || state.getTranslationKey().isEmpty() ? super.m_5671_(stack) : state.getTranslationKey();
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    /** While charging: ChargeActionEvent each tick with the ticks held so far. */
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {
        if (level.m_5776_()) return;
        ISlashBladeState state = stack.getCapability(BLADESTATE).orElse(null);
        if (state == null) return;
        MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.ChargeActionEvent(stack, state, user, m_8105_(stack) - remainingTicks));
    }

    /** Letting go of a charge hands the ticks held to the state's charge action. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
        if (level.m_5776_()) return;
        stack.getCapability(BLADESTATE).ifPresent(state -> state.doChargeAction(user, m_8105_(stack) - remainingTicks));
    }

    /** In the holder's main hand: UpdateEvent, then the combo resolves and its state's tick action runs. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        ISlashBladeState state = stack.getCapability(BLADESTATE).orElse(null);
        if (state == null || level.m_5776_()) return;
        MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.UpdateEvent(stack, state, level, entity, slot, selected));
        if (!selected || !(entity instanceof LivingEntity user)) return;
        ComboState current = ComboStateRegistry.REGISTRY.get().getValue(state.resolvCurrentComboState(user));
        if (current != null) current.tickAction(user);
    }
}
