// Stand-in for Minecraft's ParticleOptions: what a particle is (not the real class).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
