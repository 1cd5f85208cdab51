/*
 * Turns the Collections.shuffle call inside the targeted weighted list's sample method into a
 * no-op, so sample works on the entries in their stored order. With require = 0 the mixin still
 * applies when no such call is present.
 */
package com.cyvebex.slashblade_sendims.mixin.taniwha;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(
        targets = "party.lemons.taniwha.util.collections.WeightedList",
        remap = false
)
public abstract class WeightedListSampleMixin {

    @Redirect(
            method = "sample",
            at = @At(value = "INVOKE",
                     target = "Ljava/util/Collections;shuffle(Ljava/util/List;)V",
                     remap = false),
            require = 0,
            remap = false
    )
    private void sdbf$keepOrder(List<?> ignored) {
        // Skips the shuffle so the entries keep their order.
    }
}
