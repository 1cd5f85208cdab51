// Stand-in for Minecraft's RecipeType: a kind of recipe, registered by id (not the real class).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeType<T extends Recipe<?>> {
    /** BLASTING */
    public static final RecipeType<BlastingRecipe> f_44109_ = register("blasting");

    private final ResourceLocation id;

    private RecipeType(ResourceLocation id) {
        this.id = id;
    }

    private static <T extends Recipe<?>> RecipeType<T> register(String id) {
        RecipeType<T> type = simple(new ResourceLocation("minecraft", id));
        ForgeRegistries.RECIPE_TYPES.register(type.id, type);
        return type;
    }

    /** Forge: a type that is only its id, for a mod to register */
    public static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>(id);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
