// Stand-in for Minecraft's ParticleTypes: the vanilla particles slashblade_sendims sends (not the real class).
// The stand-in world draws no particle, so each is named after its field.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(new ResourceLocation("minecraft", "f_123748_"));
}
