// Stand-in for Curios' ICurio: what a curio stack does in its slot (not the real interface).
package top.theillusivec4.curios.api.type.capability;

import java.util.UUID;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    ItemStack getStack();

    /** The sound played when the curio is equipped; null plays none. */
    default SoundInfo getEquipSound(SlotContext slotContext) {
        return null;
    }

    /** Whether using the item in hand equips it. */
    default boolean canEquipFromUse(SlotContext slotContext) {
        return false;
    }

    /** Whether the stack may go into the slot. */
    default boolean canEquip(SlotContext slotContext) {
        return true;
    }

    /** The modifiers the wearer gets while the stack is in the slot; uuid is the slot's own. */
    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid) {
        return HashMultimap.create();
    }

    record SoundInfo(SoundEvent soundEvent, float volume, float pitch) {
    }
}
