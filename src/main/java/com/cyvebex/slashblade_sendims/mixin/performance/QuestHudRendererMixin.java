/*
 * Routes the quest HUD's background fills and trimmed text through client performance helpers,
 * each gated by its own ClientPerformanceOptions flag. In onRenderGuiOverlay and
 * renderConfirmPopup, the first fill is sent to GuiQuadBatch and the second fill first calls
 * m_280262_ on the graphics, so batched quads go out before the later rectangle is drawn. trimText
 * results are cached in QuestHudCaches by font, text and width. The HEAD hook serves hits and the
 * RETURN hook stores what the original body computed.
 */
package com.cyvebex.slashblade_sendims.mixin.performance;

import com.cyvebex.slashblade_sendims.client.performance.ClientPerformanceOptions;
import com.cyvebex.slashblade_sendims.client.performance.GuiQuadBatch;
import com.cyvebex.slashblade_sendims.client.performance.QuestHudCaches;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.twisted_um.uiquest.client.QuestHudRenderer", remap = false)
public abstract class QuestHudRendererMixin {

    /**
     * Replaces only the first fill call (ordinal 0) in each listed method; with questBackground
     * off the rectangle is drawn straight on graphics as before.
     */
    @Redirect(method = {"onRenderGuiOverlay", "renderConfirmPopup"},
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;fill(IIIII)V",
                    ordinal = 0,
                    remap = true))
    private static void sdbf$background(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        if (ClientPerformanceOptions.questBackground) {
            GuiQuadBatch.fill(graphics, x1, y1, x2, y2, color);
        } else {
            graphics.m_280509_(x1, y1, x2, y2, color);
        }
    }

    /**
     * Replaces the second fill call (ordinal 1). When batching is on, m_280262_ runs before this
     * fill so the queued background is handled ahead of it, then the fill itself is always drawn
     * directly.
     */
    @Redirect(method = {"onRenderGuiOverlay", "renderConfirmPopup"},
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;fill(IIIII)V",
                    ordinal = 1,
                    remap = true))
    private static void sdbf$backgroundEnd(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        if (ClientPerformanceOptions.questBackground) {
            graphics.m_280262_();
        }
        graphics.m_280509_(x1, y1, x2, y2, color);
    }

    /**
     * With questText off, the cache is emptied on every call, so entries stored earlier cannot be
     * returned after the option is turned back on; the original body then runs normally.
     */
    @Inject(method = "trimText", at = @At("HEAD"), cancellable = true)
    private static void sdbf$trimmed(Font font, String text, int width, CallbackInfoReturnable<String> callback) {
        if (!ClientPerformanceOptions.questText) {
            QuestHudCaches.clear();
            return;
        }

        String cached = QuestHudCaches.get(font, text, width);
        // A hit sets the return value and ends the method here; a miss lets the original trimming
        // run.
        if (cached != null) {
            callback.setReturnValue(cached);
        }
    }

    /**
     * Stores whatever the original body returned under the same font, text and width key, so the
     * next identical call is a hit.
     */
    @Inject(method = "trimText", at = @At("RETURN"))
    private static void sdbf$remember(Font font, String text, int width, CallbackInfoReturnable<String> callback) {
        if (ClientPerformanceOptions.questText) {
            QuestHudCaches.put(font, text, width, callback.getReturnValue());
        }
    }
}
