// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle (the stand-in world draws no particle, so it keeps neither; not the real class).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
