// Stand-in for Minecraft's EntityDataSerializer: the kind of a synced entity value (not the real class).
package net.minecraft.network.syncher;

/**
 * No write, read or copy methods here, unlike Minecraft's serializer.
 */
public interface EntityDataSerializer<T> {
}
