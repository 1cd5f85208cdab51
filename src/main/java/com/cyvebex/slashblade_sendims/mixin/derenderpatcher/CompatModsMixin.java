/*
 * Serves the mod-lookup methods of a class in another mod from the shared snapshot in
 * ModLookupCache. Each handler asks ModLookupCache.snapshot() for the snapshot first, and while
 * that returns null the target's own methods run unchanged.
 */
package com.cyvebex.slashblade_sendims.mixin.derenderpatcher;

import com.cyvebex.slashblade_sendims.performance.LoadedModSnapshot;
import com.cyvebex.slashblade_sendims.performance.ModLookupCache;

import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Answers the target's mod-ID lookups from the cached snapshot whenever one
// is available, instead of querying the mod list each time.
@Pseudo
@Mixin(targets = "com.derenderpatcher.compat.CompatMods", remap = false)
public abstract class CompatModsMixin {
    @Inject(method = "isModLoaded", at = @At("HEAD"), cancellable = true)
    private static void sdbf$loaded(String id, CallbackInfoReturnable<Boolean> cir) {
        LoadedModSnapshot snapshot = ModLookupCache.snapshot();
        // When the snapshot is null, cir is left alone and the original isModLoaded runs as usual.
        if (snapshot != null) cir.setReturnValue(snapshot.isLoaded(id));
    }

    @Inject(method = "getModVersion", at = @At("HEAD"), cancellable = true)
    private static void sdbf$version(String id, CallbackInfoReturnable<String> cir) {
        LoadedModSnapshot snapshot = ModLookupCache.snapshot();
        if (snapshot == null) return;
        String version = snapshot.version(id);
        // Whatever snapshot.version returns, null included, is returned as is, and the original
        // method does not run.
        cir.setReturnValue(version);
    }

    @Inject(method = "getForgeModList", at = @At("HEAD"), cancellable = true)
    private static void sdbf$modList(CallbackInfoReturnable<Object> cir) {
        // The snapshot only decides whether to take over here. The list returned comes straight
        // from ModList.get(), not from the snapshot.
        if (ModLookupCache.snapshot() != null) cir.setReturnValue(ModList.get());
    }
}
