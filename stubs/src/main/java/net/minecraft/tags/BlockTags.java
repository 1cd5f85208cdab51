// Stand-in for Minecraft's BlockTags: the vanilla block tags slashblade_sendims names (not the real class).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockTags {
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** LOGS */
    public static final TagKey<Block> f_13106_ = create("logs");

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(ForgeRegistries.Keys.BLOCKS, new ResourceLocation("minecraft", name));
    }
}
