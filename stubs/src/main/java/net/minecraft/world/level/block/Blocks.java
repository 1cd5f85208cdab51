// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in world is built of, registered as the game's bootstrap does (not the real class).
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
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(0.6F, true));
    /** DANDELION */
    public static final Block f_50111_ = register("dandelion", new Block(0.0F, false));
    /** POPPY */
    public static final Block f_50112_ = register("poppy", new Block(0.0F, false));
    /** AZURE_BLUET */
    public static final Block f_50115_ = register("azure_bluet", new Block(0.0F, false));
    /** LANTERN */
    public static final Block f_50681_ = register("lantern", new Block(3.5F, true));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(2.5F));

    /** A vanilla block the mod names only by field; registered under that name. */
    public static final Block f_50723_ = register("f_50723_", new Block(1.5F, true));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
