// Stand-in for Minecraft's DamageType: the data a damage type file holds that the stand-ins read (not the real class).
package net.minecraft.world.damagesource;

/**
 * Minecraft's record also holds scaling, effects and a death message type.
 */
public record DamageType(String msgId, float exhaustion) {
}
