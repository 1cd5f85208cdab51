/*
 * Closes the NativeImage decoded during a GeckoLib texture load when the texture is not animated.
 * The redirect stores the decoded image in a field. The return injection takes it, clears the
 * field and closes it unless isAnimated is set, in which case the image stays open.
 */
package com.cyvebex.slashblade_sendims.mixin.geckolib;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.texture.AnimatableTexture;

@Mixin(value = AnimatableTexture.class, remap = false)
public abstract class AnimatableTextureImageLeakMixin {
    @Shadow(remap = false)
    protected boolean isAnimated;

    @Unique
    private NativeImage sdbf$decodedImage;

    @Redirect(
            method = {"load", "m_6704_"},
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/NativeImage;read(Ljava/io/InputStream;)Lcom/mojang/blaze3d/platform/NativeImage;", remap = true),
            require = 0,
            remap = false
    )
    private NativeImage sdbf$rememberDecodedImage(InputStream stream) throws IOException {
        // Called in place of the redirected read so the result can be captured; an IOException
        // still propagates to load.
        NativeImage image = NativeImage.m_85058_(stream);
        this.sdbf$decodedImage = image;
        return image;
    }

    @Inject(method = {"load", "m_6704_"}, at = @At("RETURN"), require = 0, remap = false)
    private void sdbf$closeUnusedImage(CallbackInfo ci) {
        NativeImage image = this.sdbf$decodedImage;
        // Cleared first so each image is handled by one return only; a load that never reached the
        // read finds null and closes nothing.
        this.sdbf$decodedImage = null;

        if (image != null && !this.isAnimated) {
            image.close();
        }
    }
}
