/*
 * Replaces the body of WavefrontObject.loadObjModel with another parser when the objParser setting
 * is on. The stream is read up to objMaxSourceBytes plus one byte. A source within the limit is
 * parsed by ObjParserBridge and copied into this object by ObjModelAdapter. A source that is too
 * big, or one the parser rejects with UnsupportedSyntax, bumps the fallback counter. The original
 * method then runs on the bytes already read followed by the rest of the stream, under a shared
 * lock, with BYPASS set so that its reentrant call skips this injector.
 */
package com.cyvebex.slashblade_sendims.mixin.startup;

import com.cyvebex.slashblade_sendims.client.startup.ObjLoadStats;
import com.cyvebex.slashblade_sendims.client.startup.ObjModelAdapter;
import com.cyvebex.slashblade_sendims.client.startup.ObjParserBridge;
import com.cyvebex.slashblade_sendims.startup.ObjMeshData;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import mods.flammpfeil.slashblade.client.renderer.model.obj.ModelFormatException;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WavefrontObject.class, remap = false)
public abstract class WavefrontParsingMixin {

    /**
     * Calls loadObjModel itself, which re-enters this HEAD injector; the BYPASS check is what lets
     * that second pass return at once and run the original body.
     */
    @Invoker("loadObjModel")
    protected abstract void sendims$originalParse(InputStream input);

    @Inject(method = "loadObjModel", at = @At("HEAD"), cancellable = true)
    private void sendims$parse(InputStream input, CallbackInfo callback) {
        StartupSettings settings = StartupSettings.INSTANCE;
        if (!settings.objParser || ObjParserBridge.BYPASS.get()) return;

        // Try-with-resources closes the caller's stream after either path, including the fallback
        // that still reads from it.
        try (InputStream stream = input) {
            // Reading one byte past the limit separates a file of exactly the limit from a longer
            // one: with a limit of 100, a 100-byte file yields 100 bytes and is parsed, while a
            // 250-byte file yields 101 and falls back.
            byte[] source = input.readNBytes(settings.objMaxSourceBytes + 1);
            if (source.length <= settings.objMaxSourceBytes) {
                try {
                    ObjModelAdapter.apply(
                            ObjParserBridge.parse(source), (WavefrontObject)(Object)this);
                    callback.cancel();
                    return;
                } catch (ObjMeshData.UnsupportedSyntax ignored) {
                    // Exact upstream fallback.
                    }
                }

            ObjLoadStats.FALLBACKS.increment();
            // The lock lets only one caller at a time run the original parser; BYPASS is cleared
            // in finally so that a failing original parse does not leave later loads skipping the
            // fast path.
            synchronized (ObjParserBridge.UPSTREAM_LOCK) {
                ObjParserBridge.BYPASS.set(true);
                try {
                    // SequenceInputStream replays the bytes already consumed and then continues
                    // from the stream, so the original parser sees the whole file.
                    sendims$originalParse(
                            new SequenceInputStream(new ByteArrayInputStream(source), input));
                    } finally {
                    ObjParserBridge.BYPASS.remove();
                }
                }

            // Cancelled here too, otherwise the original body would run again on the drained
            // stream.
            callback.cancel();
            } catch (IOException error) {
            throw new ModelFormatException("IO Exception reading model format", error);
        }
    }
}
