// Stand-in for Integrated Dynamics' BlockCable: the cable block, a type the mixins name (not the real class).
package org.cyclops.integrateddynamics.block;

import net.minecraft.world.level.block.Block;

public class BlockCable extends Block {
    public BlockCable() {
        super(0.3F, true);
    }
}
