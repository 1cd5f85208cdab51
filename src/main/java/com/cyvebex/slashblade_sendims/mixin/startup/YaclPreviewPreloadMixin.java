/*
 * Narrows the resource filter passed to listResources in the targeted image reload listener's
 * prepare step, so that locations ConfigImagePolicy.defer accepts are not listed. Only the first
 * prepare that runs with lazyConfigImages on is narrowed; every other run keeps the original
 * predicate.
 */
package com.cyvebex.slashblade_sendims.mixin.startup;

import com.cyvebex.slashblade_sendims.startup.ConfigImagePolicy;
import com.cyvebex.slashblade_sendims.startup.StartupSettings;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Pseudo
@Mixin(
        targets = "dev.isxander.yacl3.gui.image.YACLImageReloadListener",
        remap = false
)
public abstract class YaclPreviewPreloadMixin {

    /**
     * Held per listener instance; getAndSet lets exactly one run claim the first-reload slot even
     * if prepare runs on several threads.
     */
    @Unique
    private final AtomicBoolean sendims$initialReload = new AtomicBoolean(true);

    /**
     * Index 1 selects the Predicate argument of listResources; require = 0 lets the mixin apply
     * without error when that call is not found.
     */
    @ModifyArg(
            method = "prepare",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/packs/resources/ResourceManager;listResources(Ljava/lang/String;Ljava/util/function/Predicate;)Ljava/util/Map;",
                    remap = true
            ),
            index = 1,
            require = 0,
            remap = false
    )
    private Predicate<ResourceLocation> sendims$deferConfigPreviews(
            Predicate<ResourceLocation> original
    ) {
        // Because of the short-circuit, the flag is consumed only while the setting is on, so
        // turning the setting on later still narrows the next run.
        if (!StartupSettings.INSTANCE.lazyConfigImages
                || !sendims$initialReload.getAndSet(false)) return original;
        // A location passes only if the original filter accepts it and the policy does not defer
        // it, judged from two parts of the location.
        return location -> original.test(location)
                && !ConfigImagePolicy.defer(location.m_135827_(), location.m_135815_());
    }
}
