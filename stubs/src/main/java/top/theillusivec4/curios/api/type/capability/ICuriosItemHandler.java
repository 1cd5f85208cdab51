// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots and what is in them (not the real interface).
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    /** The first equipped stack of the item, slot types in load order. */
    Optional<SlotResult> findFirstCurio(Item item);

    /** The first equipped stack that passes the filter, slot types in load order. */
    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    /**
     * The stand-in's placing of a stack, as a player puts it into the curios screen: it goes into the first
     * empty slot of the type when the entity has that type, the item is in the type's item tag (curios:<type>) or in
     * curios:curio, and the stack's curio accepts the slot (canEquip);
     * the curio's attribute modifiers then apply and its equip sound plays. Returns whether it went in.
     */
    boolean equip(String identifier, ItemStack stack);
}
