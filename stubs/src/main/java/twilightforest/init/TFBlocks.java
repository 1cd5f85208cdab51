// Stand-in for Twilight Forest's TFBlocks: the Twilight Forest blocks slashblade_sendims names (not the real class).
package twilightforest.init;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TFBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "twilightforest");

    /** The portal surface: unbreakable, walked into. */
    public static final RegistryObject<Block> TWILIGHT_PORTAL = BLOCKS.register("twilight_portal", () -> new Block(-1.0F, false));
    /** An unbreakable wall. */
    public static final RegistryObject<Block> VIOLET_FORCE_FIELD = BLOCKS.register("violet_force_field", () -> new Block(-1.0F, true));
}
