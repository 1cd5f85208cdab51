/*
 * Checks that DraconicShieldFinalStage.finalDamage lets a Draconic Evolution shield soak up a
 * hit's final damage before it reaches the wearer. The test builds a chestpiece item whose module
 * host capability exposes one ShieldControlEntity. That entity also implements the mod's accessor
 * by calling the shield's private applyDamageModifiers through reflection. Damage is measured
 * first with an empty chest slot, then with a 30-point shield on. The shield's remaining points
 * are read after each call, so the assertions depend on running in this order.
 */
package com.cyvebex.slashblade_sendims.compat.draconicevolution;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.brandon3055.draconicevolution.api.capability.DECapabilities;
import com.brandon3055.draconicevolution.api.capability.ModuleHost;
import com.brandon3055.draconicevolution.api.modules.entities.ShieldControlEntity;
import com.brandon3055.draconicevolution.api.modules.lib.ModuleEntity;
import com.brandon3055.draconicevolution.items.equipment.IModularArmor;
import com.cyvebex.slashblade_sendims.mixin.draconicevolution.ShieldControlEntityAccessor;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class DraconicShieldFinalStageTest {
    /**
     * Each test instance loads the host for the client side and takes its overworld, where both
     * husks are created.
     */
    private final ServerLevel level = StandInHost.load(Dist.CLIENT).overworld();

    /** The accessor as the mixin makes it: an invoker of the shield's private modifier method. */
    static final class InvokableShield extends ShieldControlEntity implements ShieldControlEntityAccessor {
        InvokableShield(double points) {
            super(points);
        }

        /**
         * Implements the accessor by hand, so finalDamage can reach the shield's modifiers the
         * same way it would through the mixin.
         */
        @Override
        public float sendims$applyDamageModifiers(DamageSource source, float damage) {
            try {
                // The lookup uses the private method's name and exact parameter types. If either
                // changes, the call fails here and is rethrown as an IllegalStateException.
                Method method = ShieldControlEntity.class.getDeclaredMethod("applyDamageModifiers", DamageSource.class, float.class);
                method.setAccessible(true);
                // The reflective call returns a boxed Float, and the cast unboxes it to the float
                // the accessor declares.
                return (float) method.invoke(this, source, damage);
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException(error);
            }
        }
    }

    /** A modular chestpiece whose module host holds the shield. */
    static final class ShieldedChest extends Item implements IModularArmor {
        /**
         * This is the one shield that every stack of this item reports through its module host, so
         * the test can read the shield's points directly.
         */
        private final ShieldControlEntity shield;

        ShieldedChest(ShieldControlEntity shield) {
            super(new Item.Properties());
            this.shield = shield;
        }

        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
            // The host answers a module type with a stream that holds the shield only when the
            // shield's type matches, and an empty stream otherwise.
            ModuleHost host = type -> Stream.<ModuleEntity>of(shield).filter(module -> module.getType() == type);
            return new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
                    // orEmpty hands out the host only when asked for MODULE_HOST_CAPABILITY. Any
                    // other capability gets an empty LazyOptional.
                    return DECapabilities.MODULE_HOST_CAPABILITY.orEmpty(capability, LazyOptional.of(() -> host));
                }
            };
        }
    }

    @Test
    void shieldWithPointsTakesTheFinalHitAndNoShieldPassesIt() {
        Husk wearer = EntityType.f_20458_.m_20615_(level);
        Husk attacker = EntityType.f_20458_.m_20615_(level);
        DamageSource hit = attacker.m_269291_().m_269333_(attacker);
        // With nothing in the chest slot there is no shield, so the full 10 damage passes through
        // unchanged.
        assertEquals(10.0F, DraconicShieldFinalStage.finalDamage(wearer, hit, 10.0F));

        InvokableShield shield = new InvokableShield(30.0D);
        wearer.m_8061_(EquipmentSlot.CHEST, new ItemStack(new ShieldedChest(shield)));
        // The 30-point shield absorbs the whole hit of 10. None passes, and 30 - 10 = 20 points
        // remain.
        assertEquals(0.0F, DraconicShieldFinalStage.finalDamage(wearer, hit, 10.0F));
        assertEquals(20.0D, shield.getShieldPoints());
        // A hit of 25 meets the 20 remaining points. The shield drains to 0 and the other 25 - 20
        // = 5 passes through to the wearer.
        assertEquals(5.0F, DraconicShieldFinalStage.finalDamage(wearer, hit, 25.0F));
        assertEquals(0.0D, shield.getShieldPoints());
        // A zero hit stays at zero even though the shield is now empty.
        assertEquals(0.0F, DraconicShieldFinalStage.finalDamage(wearer, hit, 0.0F));
    }
}
