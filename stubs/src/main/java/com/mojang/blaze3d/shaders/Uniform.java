// Stand-in for Minecraft's Uniform: one named value a shader program reads (not the real class).
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

public class Uniform {
    private final String name;
    private float[] values = new float[1];

    public Uniform(String name) {
        this.name = name;
    }

    /** set */
    public void m_5985_(float value) {
        values = new float[]{value};
    }

    /** set: a vec2 */
    public void m_7971_(float x, float y) {
        values = new float[]{x, y};
    }

    /** set: a vec3 */
    public void m_5889_(float x, float y, float z) {
        values = new float[]{x, y, z};
    }

    @Override
    public String toString() {
        return name + "=" + (values.length == 1 ? String.valueOf(values[0]) : Arrays.toString(values));
    }
}
