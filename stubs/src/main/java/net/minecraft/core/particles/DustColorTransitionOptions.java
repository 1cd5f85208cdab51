// Stand-in for Minecraft's DustColorTransitionOptions: a dust particle turning from one colour to another (the stand-in world draws no particle, so it keeps neither; not the real class).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions implements ParticleOptions {
    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) {
    }
}
