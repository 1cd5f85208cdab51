/*
 * Fixes inputs of Xaero's MinimapWriter. In getCaving, the first unboxed setting becomes 2 and the
 * second becomes Integer.MAX_VALUE, so neither configured value is used. In writeChunk, each time
 * loadingCaveMapsDepth is assigned, it is immediately overwritten with 30.
 */
package com.cyvebex.slashblade_sendims.mixin.xaero;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "xaero.common.minimap.write.MinimapWriter", remap = false)
public abstract class MinimapWriterMixin {
    /**
     * Ordinals count Integer.intValue() calls in getCaving in bytecode order. Ordinal 0 is the
     * first call, and it becomes a fixed 2.
     */
    @Redirect(
            method = "getCaving",
            at = @At(value = "INVOKE", target = "Ljava/lang/Integer;intValue()I", ordinal = 0),
            remap = false
    )
    private int sdbf$defaultAutoCeiling(Integer configured) {
        return 2;
    }

    /**
     * The second intValue() call always yields Integer.MAX_VALUE, whatever the boxed value holds.
     */
    @Redirect(
            method = "getCaving",
            at = @At(value = "INVOKE", target = "Ljava/lang/Integer;intValue()I", ordinal = 1),
            remap = false
    )
    private int sdbf$noManualStart(Integer configured) {
        return Integer.MAX_VALUE;
    }

    /**
     * Shadowing this field lets the injection below write the target instance's own field.
     */
    @Shadow(remap = false)
    private int loadingCaveMapsDepth;

    /**
     * The injection runs right after each PUTFIELD to this field in writeChunk. Whatever
     * writeChunk just computed is replaced before its next use.
     */
    @Inject(
            method = "writeChunk",
            at = @At(value = "FIELD", target = "Lxaero/common/minimap/write/MinimapWriter;loadingCaveMapsDepth:I", opcode = Opcodes.PUTFIELD, shift = At.Shift.AFTER),
            remap = false
    )
    private void sdbf$defaultDepth(CallbackInfoReturnable<Boolean> cir) {
        loadingCaveMapsDepth = 30;
    }
}
