// Stand-in for Twilight Forest's TrophyPedestalBlock: a mixin target of slashblade_sendims (not the real class).
package twilightforest.block;

import net.minecraft.world.level.block.Block;

public class TrophyPedestalBlock extends Block {
    public TrophyPedestalBlock(float destroySpeed) {
        super(destroySpeed, true);
    }
}
