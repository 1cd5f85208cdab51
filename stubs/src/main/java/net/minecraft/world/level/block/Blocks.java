// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in world is built of (not the real class).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(0.0F, false));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(1.5F, true));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock", new Block(-1.0F, true));
    /** GRASS: the short plant, which has no collision */
    public static final Block f_50034_ = register("grass", new Block(0.0F, false));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
