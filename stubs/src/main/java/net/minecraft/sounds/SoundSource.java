// Stand-in for Minecraft's SoundSource (not the real class).
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only three of Minecraft's categories; others such as MASTER and BLOCKS are absent.
     */
    HOSTILE,
    NEUTRAL,
    PLAYERS
}
