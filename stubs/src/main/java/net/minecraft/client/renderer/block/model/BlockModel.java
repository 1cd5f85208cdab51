// Stand-in for Minecraft's BlockModel: a parsed block model file (not the real class).
package net.minecraft.client.renderer.block.model;

import java.io.Reader;

import com.google.gson.JsonObject;

import net.minecraft.util.GsonHelper;

public class BlockModel {
    private final JsonObject json;

    private BlockModel(JsonObject json) {
        this.json = json;
    }

    /** fromStream: throws JsonParseException for a file that is no JSON object. */
    public static BlockModel m_111461_(Reader reader) {
        return new BlockModel(GsonHelper.m_13859_(reader));
    }
}
