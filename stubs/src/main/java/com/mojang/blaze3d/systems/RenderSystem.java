// Stand-in for Minecraft's RenderSystem: keeps the shader, textures and matrices draws use, and hands GL state to LWJGL (not the real class).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static final PoseStack MODEL_VIEW_STACK = new PoseStack();
    /** The texture in each unit: a GL id, or the id of a texture the texture manager holds. */
    private static final Object[] SHADER_TEXTURES = new Object[12];
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    @Nullable
    private static ShaderInstance shader;
    private static Matrix4f modelViewMatrix = new Matrix4f();
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static Matrix4f savedProjectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276633_;
    private static VertexSorting savedVertexSorting = VertexSorting.f_276633_;

    public static void texParameter(int target, int parameter, int value) {
        GlStateManager._texParameter(target, parameter, value);
    }

    /** Whether this thread draws; the stand-in client draws on no thread of its own. */
    public static boolean isOnRenderThread() {
        return false;
    }

    public static void enableBlend() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void disableBlend() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    /** Alpha blending: source alpha over one minus source alpha. */
    public static void defaultBlendFunc() {
        GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
    }

    public static void enableDepthTest() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void disableDepthTest() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void depthMask(boolean write) {
        GL11.glDepthMask(write);
    }

    public static void enableCull() {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    public static void disableCull() {
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    /** The shader the next draws use. */
    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    /** The texture the shader samples in the unit. */
    public static void setShaderTexture(int unit, int texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    /** The texture manager's texture under the id is the one the shader samples in the unit. */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        // Keeps the location itself. Minecraft looks the texture up at once and keeps its GL id.
        SHADER_TEXTURES[unit] = texture;
    }

    @Nullable
    public static Object getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }

    /** The colour the shader multiplies with. */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** Throws unless called on the thread that draws. */
    public static void assertOnRenderThread() {
        // Always throws here, since isOnRenderThread is fixed at false. Minecraft's version throws
        // only off the render thread.
        if (!isOnRenderThread()) throw new IllegalStateException("Rendersystem called from wrong thread");
    }

    public static PoseStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    /** The model-view stack's pose becomes the matrix draws use. */
    public static void applyModelViewMatrix() {
        modelViewMatrix = new Matrix4f(MODEL_VIEW_STACK.m_85850_().m_252922_());
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(matrix);
        vertexSorting = sorting;
    }

    public static void backupProjectionMatrix() {
        savedProjectionMatrix = projectionMatrix;
        savedVertexSorting = vertexSorting;
    }

    public static void restoreProjectionMatrix() {
        projectionMatrix = savedProjectionMatrix;
        vertexSorting = savedVertexSorting;
    }
}
