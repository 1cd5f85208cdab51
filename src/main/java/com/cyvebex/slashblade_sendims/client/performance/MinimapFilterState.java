/*
 * Skips repeated GL_TEXTURE_2D parameter writes inside nested minimap scopes. begin and end count
 * the depth and clear the memo, and bind records the current texture. parameter sends a write to
 * RenderSystem only when the memo says that texture lacks that value. foreignWrite drops the memo
 * when a write from elsewhere happens inside a scope.
 */
package com.cyvebex.slashblade_sendims.client.performance;

import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;

import com.mojang.blaze3d.systems.RenderSystem;
import com.cyvebex.slashblade_sendims.performance.TextureFilterMemo;

public final class MinimapFilterState {
    private static final TextureFilterMemo MEMO = new TextureFilterMemo();
    private static int depth, bound = -1;
    private static boolean ownWrite;

    private MinimapFilterState() {
    }

    public static void begin() {
        depth++;
        bound = -1;
        MEMO.clear();
    }

    public static void end() {
        // An end() without a matching begin() leaves depth at 0 rather than going negative, so
        // later parameter calls still pass straight through.
        depth = Math.max(0, depth - 1);
        bound = -1;
        MEMO.clear();
    }

    public static void bind(int texture) {
        bound = texture;
    }

    // Forget the last bound ID so an earlier icon texture is not assumed to still be bound;
    // parameter writes pass straight through until the next bind.
    public static void beginIcon() {
        bound = -1;
    }

    public static void foreignWrite() {
        if (depth > 0 && !ownWrite) {
            MEMO.clear();
        }
    }

    public static void clear() {
        depth = 0;
        bound = -1;
        MEMO.clear();
    }

    public static void parameter(int target, int parameter, int value) {
        if (depth == 0 || !ClientPerformanceOptions.minimapFilters || target != GL_TEXTURE_2D || bound < 0) {
            RenderSystem.texParameter(target, parameter, value);
            return;
        }
        if (!MEMO.needsWrite(bound, parameter, value)) {
            if (ClientPerformanceOptions.diagnostics) {
                RenderOptimizationCounters.skippedTextureWrites++;
            }
            return;
        }
        // Marks the write as this class's own so a foreignWrite call made while it runs keeps the
        // memo; the finally resets the flag even if the write throws.
        ownWrite = true;
        try {
            RenderSystem.texParameter(target, parameter, value);
            // Recorded only after texParameter returns, so a write that throws is not remembered
            // as done.
            MEMO.record(bound, parameter, value);
        } finally {
            ownWrite = false;
        }
    }
}
