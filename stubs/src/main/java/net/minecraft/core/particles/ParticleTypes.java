// Stand-in for Minecraft's ParticleTypes: the vanilla particles slashblade_sendims sends (not the real class).
// The stand-in world draws no particle, so each is named after its field.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(new ResourceLocation("minecraft", "f_123748_"));
    public static final SimpleParticleType f_123766_ = new SimpleParticleType(new ResourceLocation("minecraft", "f_123766_"));
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(new ResourceLocation("minecraft", "f_123809_"));
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(new ResourceLocation("minecraft", "f_123810_"));
}
