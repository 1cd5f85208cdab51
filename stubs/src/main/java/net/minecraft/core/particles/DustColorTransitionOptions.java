// Stand-in for Minecraft's DustColorTransitionOptions: a dust particle turning from one colour to another (not the real class).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions implements ParticleOptions {
    private final Vector3f fromColor;
    private final Vector3f toColor;
    private final float scale;

    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.scale = scale;
    }

    public Vector3f fromColor() {
        return fromColor;
    }

    public Vector3f toColor() {
        return toColor;
    }

    public float scale() {
        return scale;
    }
}
