// Stand-in for Brandon's Core's ManagedPos: a synced block position (not the real class).
package com.brandon3055.brandonscore.lib.datamanager;

import net.minecraft.core.BlockPos;

public class ManagedPos {
    private BlockPos value;

    public ManagedPos(BlockPos value) {
        this.value = value;
    }

    public BlockPos get() {
        return value;
    }
}
