// Stand-in for Minecraft's RandomState: a generator's noise state (the stand-in generators need none; not the real class).
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
