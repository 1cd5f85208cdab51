package com.cyvebex.slashblade_sendims.compat.draconicevolution;

import net.minecraft.world.level.levelgen.synth.SimplexNoise;

/**
 * Accessor interface for reading the End island noise.
 */
public interface EndIslandNoiseAccessor {
    /**
     * Read-only access to the noise that shapes the End islands.
     */
    SimplexNoise slashblade_sendims$getIslandNoise();
}
