// Stand-in for Minecraft's BlockModel: a parsed block model file (not the real class).
package net.minecraft.client.renderer.block.model;

import java.io.Reader;

import net.minecraft.util.GsonHelper;

public class BlockModel {
    private BlockModel() {
    }

    /** fromStream: throws JsonParseException for a file that is no JSON object. */
    public static BlockModel m_111461_(Reader reader) {
        GsonHelper.m_13859_(reader);
        // The parsed content is dropped, unlike the real parser.
        return new BlockModel();
    }
}
