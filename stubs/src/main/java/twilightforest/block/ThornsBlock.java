// Stand-in for Twilight Forest's ThornsBlock: a mixin target of slashblade_sendims (not the real class).
package twilightforest.block;

import net.minecraft.world.level.block.Block;

public class ThornsBlock extends Block {
    public ThornsBlock(float destroySpeed) {
        super(destroySpeed, true);
    }
}
