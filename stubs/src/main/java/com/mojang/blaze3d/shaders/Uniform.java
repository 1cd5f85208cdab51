// Stand-in for Minecraft's Uniform: one named value a shader program reads (not the real class).
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    private float value;

    public Uniform(String name) {
        this.name = name;
    }

    /** set */
    public void m_5985_(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
