// Stand-in for Minecraft's ProfilerFiller: slashblade_sendims only passes it on (not the real interface).
package net.minecraft.util.profiling;

/**
 * No methods here, unlike Minecraft's, which has push, pop and other profiling calls.
 */
public interface ProfilerFiller {
}
