// Stand-in for Ad Astra's AlloyingRecipe: ingredients alloyed into one result over a time and energy (not the real class).
package earth.terrarium.adastra.common.recipes.machines;

import java.util.List;

import earth.terrarium.adastra.common.registry.ModRecipeTypes;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record AlloyingRecipe(ResourceLocation id, int cookingTime, long energy, List<Ingredient> ingredients, ItemStack result)
        implements Recipe<Container> {
    /** Each ingredient in one of the container's slots. */
    @Override
    public boolean m_5818_(Container container, Level level) {
        for (Ingredient ingredient : ingredients) {
            boolean found = false;
            for (int slot = 0; slot < container.m_6643_() && !found; slot++) found = ingredient.test(container.m_8020_(slot));
            if (!found) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeTypes.ALLOYING.get();
    }
}
