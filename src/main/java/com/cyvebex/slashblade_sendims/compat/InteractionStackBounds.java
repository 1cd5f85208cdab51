/*
 * Runs as a hook for one mixin and target class pair and re-analyses the matching useItemOn method
 * with ASM, so that the method's maximum stack and local sizes fit its current instructions. Any
 * analysis failure is rethrown as an IllegalStateException.
 */
package com.cyvebex.slashblade_sendims.compat;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.AnalyzerException;
import org.objectweb.asm.tree.analysis.BasicInterpreter;

public final class InteractionStackBounds {
    private InteractionStackBounds() {}

    // Recomputes max stack/locals of useItemOn after the mixin has been applied to it.
    public static void prepare(String targetName, ClassNode target, String mixinName) {
        if (!mixinName.endsWith(".startup.ServerInteractionStackBoundsMixin")
                || !targetName.equals("net.minecraft.server.level.ServerPlayerGameMode")) return;
        for (MethodNode method : target.methods) {
            // Either method name is accepted, but the descriptor must match exactly, so any other
            // overload is skipped.
            if ((!method.name.equals("m_7179_") && !method.name.equals("useItemOn")) || !method.desc.equals("(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/InteractionHand;Lnet/minecraft/world/phys/BlockHitResult;)Lnet/minecraft/world/InteractionResult;")) continue;
            try {
                // analyzeAndComputeMaxs writes the computed maxStack and maxLocals back into the
                // MethodNode in place.
                new Analyzer<>(new BasicInterpreter()).analyzeAndComputeMaxs(target.name, method);
            } catch (AnalyzerException e) {
                throw new IllegalStateException("Cannot compute useItemOn stack bounds", e);
            }
        }
    }
}
