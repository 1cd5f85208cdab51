// Stand-in for Minecraft's ModelBakery: only what slashblade_sendims calls (not the real class).
package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;

import net.minecraft.resources.FileToIdConverter;

public class ModelBakery {
    /** MODEL_LISTER */
    public static final FileToIdConverter f_244378_ = new FileToIdConverter("models", ".json");
    /** BLOCKSTATE_LISTER */
    public static final FileToIdConverter f_244202_ = new FileToIdConverter("blockstates", ".json");

    public record LoadedJson(String source, JsonElement data) {}
}
