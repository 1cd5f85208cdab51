// Stand-in for Ad Astra's ModRecipeTypes: the recipe types slashblade_sendims names (not the real class).
package earth.terrarium.adastra.common.registry;

import earth.terrarium.adastra.common.recipes.machines.AlloyingRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipeTypes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "ad_astra");

    public static final RegistryObject<RecipeType<AlloyingRecipe>> ALLOYING = RECIPE_TYPES.register("alloying",
            () -> RecipeType.simple(new ResourceLocation("ad_astra", "alloying")));
}
