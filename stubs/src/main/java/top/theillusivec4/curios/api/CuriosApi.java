// Stand-in for Curios' CuriosApi: the curio slots of living entities, from the slot data under data/<namespace>/curios/ (not the real class).
package top.theillusivec4.curios.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;
import standin.StandInData;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    /**
     * Contents live only in this in-memory map, weakly keyed by entity, so they are not saved with
     * the entity or kept across a restart, unlike Curios, which keeps a curio inventory in the
     * entity's saved data.
     */
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    /** Slot type id to its size, in load order; read once, as the server reads its data packs. */
    private static Map<String, Integer> slotSizes;
    /** Entity type id to the slot types it has. */
    private static Map<ResourceLocation, List<String>> entitySlots;

    private CuriosApi() {
    }

    /** getCuriosInventory: empty for an entity whose type has no curio slots */
    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        loadSlots();
        List<String> slots = entitySlots.get(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
        if (slots == null || slots.isEmpty()) return LazyOptional.empty();
        Inventory inventory = INVENTORIES.computeIfAbsent(entity, owner -> new Inventory(owner, slots));
        return LazyOptional.of(() -> inventory);
    }

    /** Slot files give a size (1 when absent); entity files give slot types to entity types. */
    private static void loadSlots() {
        // Slot and entity data are read on first use and never again, so a data pack reload
        // changes nothing here, unlike Curios, which reloads them with the server's data.
        if (slotSizes != null) return;
        slotSizes = new LinkedHashMap<>();
        for (StandInData.Entry entry : StandInData.read("curios/slots")) {
            slotSizes.put(entry.path(), entry.json().has("size") ? entry.json().get("size").getAsInt() : 1);
        }
        entitySlots = new LinkedHashMap<>();
        for (StandInData.Entry entry : StandInData.read("curios/entities")) {
            for (JsonElement type : entry.json().getAsJsonArray("entities")) {
                List<String> slots = entitySlots.computeIfAbsent(new ResourceLocation(type.getAsString()), id -> new ArrayList<>());
                for (JsonElement slot : entry.json().getAsJsonArray("slots")) {
                    if (!slotSizes.containsKey(slot.getAsString())) throw new IllegalStateException("Unknown curio slot " + slot + " in " + entry.id());
                    if (!slots.contains(slot.getAsString())) slots.add(slot.getAsString());
                }
            }
        }
    }

    /** The item tag curios:<slot type> of the items a slot type takes; curios:curio holds items any slot takes. */
    private static TagKey<Item> slotTag(String identifier) {
        return TagKey.m_203882_(ForgeRegistries.Keys.ITEMS, new ResourceLocation("curios", identifier));
    }

    /** The stack's curio capability, or a plain curio that only holds the stack. */
    private static ICurio curio(ItemStack stack) {
        return stack.getCapability(CuriosCapability.ITEM).orElse(() -> stack);
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity owner;
        private final Map<String, ItemStack[]> stacks = new LinkedHashMap<>();

        Inventory(LivingEntity owner, List<String> slots) {
            this.owner = owner;
            for (String slot : slots) {
                ItemStack[] held = new ItemStack[slotSizes.get(slot)];
                Arrays.fill(held, ItemStack.f_41583_);
                stacks.put(slot, held);
            }
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            return findFirstCurio(stack -> stack.m_150930_(item));
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (Map.Entry<String, ItemStack[]> slot : stacks.entrySet()) {
                for (int index = 0; index < slot.getValue().length; index++) {
                    ItemStack stack = slot.getValue()[index];
                    if (!stack.m_41619_() && filter.test(stack)) {
                        return Optional.of(new SlotResult(new SlotContext(slot.getKey(), owner, index), stack));
                    }
                }
            }
            return Optional.empty();
        }

        @Override
        public boolean equip(String identifier, ItemStack stack) {
            ItemStack[] held = stacks.get(identifier);
            if (held == null || stack.m_41619_() || !(stack.m_204117_(slotTag(identifier)) || stack.m_204117_(slotTag("curio")))) return false;
            for (int index = 0; index < held.length; index++) {
                if (!held[index].m_41619_()) continue;
                SlotContext context = new SlotContext(identifier, owner, index);
                ICurio curio = curio(stack);
                if (!curio.canEquip(context)) return false;
                held[index] = stack;
                UUID slotId = UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
                curio.getAttributeModifiers(context, slotId).forEach((attribute, modifier) -> {
                    AttributeInstance instance = owner.m_21051_(attribute);
                    if (instance != null) instance.m_22118_(modifier);
                });
                ICurio.SoundInfo sound = curio.getEquipSound(context);
                if (sound != null) {
                    owner.m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                            sound.soundEvent(), SoundSource.NEUTRAL, sound.volume(), sound.pitch());
                }
                return true;
            }
            return false;
        }
    }
}
