/*
 * Acts as the Curios capability for a Principle of Sword Arts stack, deciding how it equips and
 * what attribute bonus it grants. The wrapped stack is kept for the wrapper's lifetime. Each
 * modifier query reads that stack again through PrincipleOfSwordArts.getPSATag, so the bonus
 * follows the stack's current item_counts value.
 */
package com.cyvebex.slashblade_sendims.curios;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.cyvebex.slashblade_sendims.items.PrincipleOfSwordArts;
import com.cyvebex.slashblade_sendims.registeries.SBSDItems;
import com.cyvebex.slashblade_sendims.utils.CuriosUtils;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class PrincipleOfSwordArtsWrapper implements ICurio {
    private final ItemStack stack;

    public PrincipleOfSwordArtsWrapper(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }

    @Override
    public @NotNull SoundInfo getEquipSound(SlotContext slotContext) {
        // Pitch and volume are both 1.0, so f_11675_ plays unchanged on equip.
        return new SoundInfo(SoundEvents.f_11675_, 1.0F, 1.0F);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext) {
        // Returning false means the item cannot be equipped by using it from the hand.
        return false;
    }

    @Override
    public boolean canEquip(SlotContext slotContext) {
        // Delegates to CuriosUtils.noSameCurio, passing a predicate that tests each stack with
        // m_150930_ against the registered PRINCIPLE_OF_SWORD_ARTS item.
        return CuriosUtils.noSameCurio(slotContext.entity(), itemStack -> itemStack.m_150930_((Item) SBSDItems.PRINCIPLE_OF_SWORD_ARTS.get()));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid) {
        var atts = LinkedHashMultimap.<Attribute, AttributeModifier>create();
        // Any other slot identifier gets an empty multimap, so no bonus applies there; the match
        // ignores case.
        if (!slotContext.identifier().equalsIgnoreCase("principle_of_sword_arts")) {
            return atts;
        }

        CompoundTag tag = PrincipleOfSwordArts.getPSATag(getStack());
        int counts = tag.m_128451_("item_counts");
        // A count of zero or below adds no modifier at all.
        if (counts > 0) {
            // Each count adds 0.004 to a 0.07 base, so 10 counts give 0.11.
            var atk = 0.07 + counts * 0.004;
            // The threshold adds a flat 0.1, so 70 counts give 0.07 + 0.28 + 0.1 = 0.45, while 69
            // counts give 0.346.
            if (counts >= 70) {
                atk += 0.1;
            }
            atts.put(Attributes.f_22281_, new AttributeModifier(uuid, "psa_attack_damage", atk, AttributeModifier.Operation.MULTIPLY_BASE));
        }

        return atts;
    }
}
