// Stand-in for Minecraft's GameRenderer: only what slashblade_sendims calls (not the real class).
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;

public class GameRenderer {
    /** The core shaders; the stand-in client loads none, so they stay null. */
    @Nullable
    private static ShaderInstance positionColorShader;
    @Nullable
    private static ShaderInstance positionTexColorShader;

    private final Camera mainCamera = new Camera();

    /** getPositionColorShader */
    @Nullable
    public static ShaderInstance m_172811_() {
        return positionColorShader;
    }

    /** getPositionTexColorShader */
    @Nullable
    public static ShaderInstance m_172820_() {
        return positionTexColorShader;
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }
}
