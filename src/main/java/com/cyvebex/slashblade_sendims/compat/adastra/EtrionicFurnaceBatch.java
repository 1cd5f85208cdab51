/*
 * Captures one unit of furnace work as a snapshot: either one blasting recipe per input slot or a
 * single alloying recipe, with the per-slot amounts consumed, results, recipes, duration and
 * energy. find builds the snapshot from the furnace's current slots. A fingerprint tag and recipe
 * instance identity let callers tell whether two snapshots describe the same work. commit rechecks
 * the inputs against the live furnace, simulates fitting the results into the output slots, and
 * only then shrinks the inputs and writes the planned outputs.
 */
package com.cyvebex.slashblade_sendims.compat.adastra;

import earth.terrarium.adastra.common.blockentities.machines.EtrionicBlastFurnaceBlockEntity;
import earth.terrarium.adastra.common.config.MachineConfig;
import earth.terrarium.adastra.common.recipes.machines.AlloyingRecipe;
import earth.terrarium.adastra.common.registry.ModRecipeTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

public final class EtrionicFurnaceBatch {
    private final EtrionicBlastFurnaceBlockEntity.Mode mode;
    private final ItemStack[] inputs;
    /**
     * Items taken from each input slot, indexed 0 to 3 for container slots 1 to 4; a zero means
     * the slot is not part of the batch.
     */
    private final int[] consumed;
    private final List<ItemStack> results;
    private final List<Recipe<?>> recipes;
    private final int duration;
    private final long energyPerTick;
    private final CompoundTag fingerprint;

    private EtrionicFurnaceBatch(EtrionicBlastFurnaceBlockEntity furnace, int[] consumed, List<ItemStack> results,
                                 List<Recipe<?>> recipes, int duration, long energyPerTick) {
        // The fingerprint is built last because createFingerprint reads every other field,
        // including the clamped duration and energy.
        mode = furnace.mode(); inputs = copyInputs(furnace); this.consumed = consumed;
        this.results = results.stream().map(ItemStack::m_41777_).toList();
        // Clamping keeps duration at least 1 and energy non-negative, so a recipe reporting a
        // cooking time of 0 yields a 1-tick batch.
        this.recipes = List.copyOf(recipes); this.duration = Math.max(1, duration);
        this.energyPerTick = Math.max(0, energyPerTick); fingerprint = createFingerprint();
    }

    /**
     * Copies container slots 1 to 4 into an array indexed 0 to 3.
     */
    public static ItemStack[] copyInputs(EtrionicBlastFurnaceBlockEntity furnace) {
        ItemStack[] values = new ItemStack[4];
        for (int slot = 0; slot < 4; slot++)
            values[slot] = furnace.m_8020_(slot + 1).m_41777_();
        return values;
    }

    /**
     * Blasting mode matches each input slot on its own. Any other mode picks the first alloying
     * recipe, in the manager's order, whose ingredients can all be supplied. Returns null when
     * nothing matches.
     */
    public static EtrionicFurnaceBatch find(EtrionicBlastFurnaceBlockEntity furnace) {
        RecipeManager recipes = furnace.m_58904_().m_7465_();
        if (furnace.mode() == EtrionicBlastFurnaceBlockEntity.Mode.BLASTING) {
            int[] used = new int[4];
            List<ItemStack> output = new ArrayList<>();
            List<Recipe<?>> matchedRecipes = new ArrayList<>();
            int highestTime = 1;
            for (int slot = 0; slot < 4; slot++) {
                ItemStack input = furnace.m_8020_(slot + 1);
                if (input.m_41619_()) continue;
                SimpleContainer container = new SimpleContainer(input.m_41777_());
                BlastingRecipe match = recipes.m_44015_(RecipeType.f_44109_, container, furnace.m_58904_())
                        .orElse(null);
                if (match == null) continue;
                ItemStack result = match.m_5874_(container, furnace.m_58904_().m_9598_());
                if (result.m_41619_()) continue;
                // A matched slot consumes exactly one item and adds one result, and the batch
                // lasts as long as the slowest matched recipe.
                used[slot] = 1; output.add(result); matchedRecipes.add(match);
                highestTime = Math.max(highestTime, match.m_43753_());
            }
            if (output.isEmpty()) return null;
            long costPerItem = Math.max(0, MachineConfig.etrionicBlastFurnaceBlastingEnergyPerItem);
            // Total cost is the per-item cost times the matched count, saturating at
            // Long.MAX_VALUE instead of overflowing; e.g. 3 matches at 100 give 300.
            long totalCost = costPerItem > Long.MAX_VALUE / output.size() ? Long.MAX_VALUE : costPerItem * output.size();
            return new EtrionicFurnaceBatch(furnace, used, output, matchedRecipes, highestTime, totalCost);
        }
        ItemStack[] working = copyInputs(furnace);
        for (AlloyingRecipe recipe : recipes.m_44013_(ModRecipeTypes.ALLOYING.get())) {
            if (recipe.result().m_41619_()) continue;
            int[] assignment = allocateIngredients(working, recipe.ingredients());
            // The first recipe that allocates wins; its assignment becomes the per-slot
            // consumption and its energy value is passed through unchanged.
            if (assignment != null) return new EtrionicFurnaceBatch(furnace, assignment, List.of(recipe.result()),
                    List.of(recipe), recipe.cookingTime(), recipe.energy());
        }
        return null;
    }

    // Matches each ingredient to one item in an input slot; returns the number of items taken per slot.
    private static int[] allocateIngredients(ItemStack[] inputs, List<Ingredient> ingredients) {
        // Upper bound on the ingredients the slots could supply, where each slot counts at most
        // ingredients.size() items since no more could be used; e.g. three ingredients with slots
        // holding 64, 1, 0 and 0 give 3 + 1 = 4.
        int capacity = Arrays.stream(inputs).mapToInt(stack -> Math.min(stack.m_41613_(), ingredients.size())).sum();
        if (ingredients.isEmpty() || ingredients.size() > capacity) return null;
        boolean[][] accepted = new boolean[ingredients.size()][4];
        for (int item = 0; item < ingredients.size(); item++)
            for (int slot = 0; slot < 4; slot++)
                accepted[item][slot] = !inputs[slot].m_41619_() && ingredients.get(item).test(inputs[slot]);
        // assignedItems[s] lists the ingredients currently drawn from slot s and assignedCounts[s]
        // how many; a row of ingredients.size() entries suffices because each ingredient is placed
        // once.
        int[][] assignedItems = new int[4][ingredients.size()];
        int[] assignedCounts = new int[4];
        for (int item = 0; item < ingredients.size(); item++)
            if (!assign(item, inputs, accepted, assignedItems, assignedCounts, new boolean[4])) return null;
        return assignedCounts;
    }

    // Augmenting-path step: places the ingredient in a free slot, or moves an earlier ingredient elsewhere.
    private static boolean assign(int item, ItemStack[] inputs, boolean[][] accepted, int[][] assignedItems,
                                  int[] assignedCounts, boolean[] visitedSlots) {
        for (int slot = 0; slot < 4; slot++) {
            // visitedSlots stops one search from revisiting a slot, which ends the recursion and
            // prevents cycles.
            if (!accepted[item][slot] || visitedSlots[slot]) continue;
            visitedSlots[slot] = true;
            if (assignedCounts[slot] < inputs[slot].m_41613_()) {
                assignedItems[slot][assignedCounts[slot]++] = item;
                return true;
            }
            // The slot is full, since its capacity is its stack size: each current ingredient is
            // tried elsewhere, and on success its freed position takes the new ingredient, so the
            // slot's count is unchanged.
            for (int occupied = 0; occupied < assignedCounts[slot]; occupied++)
                if (assign(assignedItems[slot][occupied], inputs, accepted, assignedItems, assignedCounts, visitedSlots)) {
                    assignedItems[slot][occupied] = item;
                    return true;
                }
        }
        return false;
    }

    public int duration() { return duration; }
    public long energyPerTick() { return energyPerTick; }
    public CompoundTag fingerprint() { return fingerprint.m_6426_(); }

    public boolean recipesCurrent(RecipeManager manager) {
        // Looks each recipe up again by the key it reports and demands the very same instance
        // (==), so a manager holding replaced recipe objects invalidates the batch even if they
        // are equal.
        return recipes.stream().allMatch(recipe -> manager.m_44043_(recipe.m_6423_()).orElse(null) == recipe);
    }

    public boolean sameWork(EtrionicFurnaceBatch other) {
        // Two batches match only if their fingerprints are equal and they hold the same recipe
        // instances in the same order; null never matches.
        if (other == null || !fingerprint.equals(other.fingerprint) || recipes.size() != other.recipes.size()) return false;
        for (int index = 0; index < recipes.size(); index++)
            if (recipes.get(index) != other.recipes.get(index)) return false;
        return true;
    }

    private CompoundTag createFingerprint() {
        CompoundTag value = new CompoundTag();
        value.m_128359_("Mode", mode.name());
        value.m_128405_("Duration", duration);
        value.m_128356_("Energy", energyPerTick);
        value.m_128385_("Consumed", consumed);
        // Only slots the batch draws from are recorded, each with its count set to 1, so extra
        // items in the inputs do not change the fingerprint.
        for (int slot = 0; slot < 4; slot++) if (consumed[slot] > 0)
            value.m_128365_("Input" + slot, inputs[slot].m_255036_(1).m_41739_(new CompoundTag()));
        ListTag normalizedResults = new ListTag();
        for (ItemStack result : results) normalizedResults.add(result.m_41739_(new CompoundTag()));
        value.m_128365_("Results", normalizedResults);
        for (int index = 0; index < recipes.size(); index++)
            value.m_128359_("Recipe" + index, recipes.get(index).m_6423_().toString());
        return value;
    }

    private boolean inputsValid(EtrionicBlastFurnaceBlockEntity furnace) {
        // Requires an unchanged mode, current recipes, and for each drawn slot at least the
        // consumed count of a stack matching the snapshot by the same test planOutputs uses for
        // merging.
        if (furnace.mode() != mode || !recipesCurrent(furnace.m_58904_().m_7465_())) return false;
        for (int slot = 0; slot < 4; slot++) {
            if (consumed[slot] == 0) continue;
            ItemStack current = furnace.m_8020_(slot + 1);
            if (current.m_41613_() < consumed[slot] || !ItemStack.m_150942_(current, inputs[slot])) return false;
        }
        return true;
    }

    // Simulates inserting all results into the output slots: first merging with matching stacks, then into empty ones.
    private ItemStack[] planOutputs(EtrionicBlastFurnaceBlockEntity furnace) {
        ItemStack[] planned = new ItemStack[4];
        // Planning works on copies of output slots 5 to 8, so a failed plan changes nothing, and
        // later results see the slots filled by earlier ones.
        for (int slot = 0; slot < 4; slot++) planned[slot] = furnace.m_8020_(slot + 5).m_41777_();
        for (ItemStack result : results) {
            int remaining = result.m_41613_();
            for (int pass = 0; pass < 2 && remaining > 0; pass++)
                for (int slot = 0; slot < 4 && remaining > 0; slot++) {
                    ItemStack current = planned[slot];
                    boolean eligible = pass == 0 ? !current.m_41619_() && ItemStack.m_150942_(current, result)
                            : current.m_41619_();
                    if (!eligible) continue;
                    // Room in a slot is the smallest of the furnace's limit, the result's own
                    // limit and, for a non-empty slot, the existing stack's limit; e.g. limits 64
                    // and 16 with 10 already present leave 6.
                    int insertLimit = Math.min(furnace.m_6893_(), result.m_41741_());
                    if (!current.m_41619_()) insertLimit = Math.min(insertLimit, current.m_41741_());
                    int added = Math.min(remaining, Math.max(0, insertLimit - current.m_41613_()));
                    if (added == 0) continue;
                    planned[slot] = current.m_41619_() ? result.m_255036_(added)
                            : current.m_255036_(current.m_41613_() + added);
                    remaining -= added;
                }
            if (remaining != 0) return null;
        }
        return planned;
    }

    public boolean canCommit(EtrionicBlastFurnaceBlockEntity furnace) {
        return inputsValid(furnace) && planOutputs(furnace) != null;
    }

    public boolean commit(EtrionicBlastFurnaceBlockEntity furnace) {
        // The checks run again here, so the furnace can change between canCommit and commit
        // without items being lost.
        if (!inputsValid(furnace)) return false;
        ItemStack[] planned = planOutputs(furnace);
        if (planned == null) return false;
        // Each drawn slot is replaced by a reduced copy, then all four output slots are
        // overwritten with the plan.
        for (int slot = 0; slot < 4; slot++) if (consumed[slot] > 0) {
            ItemStack input = furnace.m_8020_(slot + 1).m_41777_();
            input.m_41774_(consumed[slot]); furnace.items().set(slot + 1, input);
        }
        for (int slot = 0; slot < 4; slot++) furnace.items().set(slot + 5, planned[slot]);
        furnace.m_6596_(); return true;
    }
}
